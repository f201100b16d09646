/*
 * Parcelable record of a participant in a life-circle activity, with a flag marking the organiser.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, because a
 * Parcel is read back by position. The boolean travels as a byte, 1 for true and 0 for false.
 * Android rebuilds instances through CREATOR.
 */
package com.synebex.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeCirleYueComer implements Parcelable{
	public boolean isOrganiser=false;
	public String userid="";
	public String avatar="";
	public String name="";
	public String mobile="";
	public int joinUserCount=0;

    public LifeCirleYueComer() {
    }

    protected LifeCirleYueComer(Parcel in) {
        this.isOrganiser = in.readByte() != 0;
        this.userid = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.joinUserCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering or adding a field here needs the same change in the Parcel constructor.
        dest.writeByte(this.isOrganiser ? (byte) 1 : (byte) 0);
        dest.writeString(this.userid);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.joinUserCount);
    }

    public static final Creator<LifeCirleYueComer> CREATOR = new Creator<LifeCirleYueComer>() {
        @Override
        public LifeCirleYueComer createFromParcel(Parcel source) {
            return new LifeCirleYueComer(source);
        }

        @Override
        public LifeCirleYueComer[] newArray(int size) {
            return new LifeCirleYueComer[size];
        }
    };
}
