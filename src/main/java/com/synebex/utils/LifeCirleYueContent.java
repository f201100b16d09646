/*
 * Parcelable details of a life-circle activity: text fields, participant counts, the join window
 * times, and the fee, join flag and status. ComMethods URL-decodes its text and builds the sign-up
 * Intent from it. It also decides from isJoin, joinDeadline and joinStatus whether joining is
 * allowed. The twelve fields are written and read in one fixed order, and the Parcel constructor
 * and writeToParcel must keep that order in step.
 */
package com.synebex.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeCirleYueContent implements Parcelable{

	public String id="";
	public String title="";
	public String content="";
	public long totalPeople=0;
	public int joinUserCount=0;
	public long joinStarts=0;
	public long joinEndTime=0;
	public long joinDeadline=0;
	public String activityAddress="";
	/**
	 * Held as text, but ComMethods.getLlyJoinIntent parses it with Double.parseDouble, so it must
	 * contain a number there.
	 */
	public String foinFee="";
	public int isJoin=0;
	/**
	 * The default "0" is the status llyCanJoin requires.
	 */
	public String joinStatus="0";//是否报名成功
    public LifeCirleYueContent() {
    }


    protected LifeCirleYueContent(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.totalPeople = in.readLong();
        this.joinUserCount = in.readInt();
        this.joinStarts = in.readLong();
        this.joinEndTime = in.readLong();
        this.joinDeadline = in.readLong();
        this.activityAddress = in.readString();
        this.foinFee = in.readString();
        this.isJoin = in.readInt();
        this.joinStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.totalPeople);
        dest.writeInt(this.joinUserCount);
        dest.writeLong(this.joinStarts);
        dest.writeLong(this.joinEndTime);
        dest.writeLong(this.joinDeadline);
        dest.writeString(this.activityAddress);
        dest.writeString(this.foinFee);
        dest.writeInt(this.isJoin);
        dest.writeString(this.joinStatus);
    }

    public static final Creator<LifeCirleYueContent> CREATOR = new Creator<LifeCirleYueContent>() {
        @Override
        public LifeCirleYueContent createFromParcel(Parcel source) {
            return new LifeCirleYueContent(source);
        }

        @Override
        public LifeCirleYueContent[] newArray(int size) {
            return new LifeCirleYueContent[size];
        }
    };
}
