/*
 * Wraps one file path so that it can travel in a Parcel; the path is the only field written and
 * read.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper file of the one-key wallpaper change.
 */
public class WallpaperInfoBean implements Parcelable {
	public static final Parcelable.Creator<WallpaperInfoBean> CREATOR = new WallpaperInfoBeanCreator();

	private String path;

	public WallpaperInfoBean(String path) {
		this.path = path;
	}

	/**
	 * Reads back the single string that writeToParcel writes.
	 */
	WallpaperInfoBean(Parcel in) {
		path = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPath() {
		return path;
	}
}
