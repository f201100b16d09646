/*
 * Version travels through a Parcel so it can ride in an Intent extra, as the "data" extra of the
 * version broadcast does.
 */
package com.pelvenix.autoupdate.library;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程的更新版本信息
 */
public class Version implements Parcelable {
	/** 版本号，与应用的 versionCode 比较 */
	public int code;
	/** 版本名称 */
	public String name;
	/** 更新说明 */
	public String note;
	/** 安装包下载地址 */
	public String url;

	public Version() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them. Changing one order without the
	 * other mixes up the fields.
	 */
	protected Version(Parcel in) {
		code = in.readInt();
		name = in.readString();
		note = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(name);
		dest.writeString(note);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Version> CREATOR = new Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel in) {
			return new Version(in);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}
