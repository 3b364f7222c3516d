/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so every instance is alike.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable bean of CommentInfoBeanCreator; no caller reads a field of it.
 */
public class CommentInfoBean implements Parcelable {
	public static final Parcelable.Creator<CommentInfoBean> CREATOR = new CommentInfoBeanCreator();

	CommentInfoBean(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
