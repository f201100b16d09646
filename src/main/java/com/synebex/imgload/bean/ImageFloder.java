/*
 * Describes one image folder for the picker and can be passed between components as a Parcelable.
 * setDir also derives name from the path, and writeToParcel and CREATOR must keep the same field
 * order: dir, firstImagePath, name, count.
 */
package com.synebex.imgload.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image folder: its path, its name (last path part), its first image and its image count.
 */
public class ImageFloder implements Parcelable {
    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public ImageFloder() {
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // Takes the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera". With no
        // slash, lastIndexOf returns -1 and the whole string is used. dir must not be null.
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dir);
        dest.writeString(firstImagePath);
        dest.writeString(name);
        dest.writeInt(count);
    }

    public static final Creator<ImageFloder> CREATOR = new Creator<ImageFloder>() {
        @Override
        public ImageFloder createFromParcel(Parcel in) {
            // Fields are set directly rather than through setDir, so the name read from the parcel
            // is kept as it was written.
            ImageFloder f = new ImageFloder();
            f.dir = in.readString();
            f.firstImagePath = in.readString();
            f.name = in.readString();
            f.count = in.readInt();
            return f;
        }

        @Override
        public ImageFloder[] newArray(int size) {
            return new ImageFloder[size];
        }
    };
}
