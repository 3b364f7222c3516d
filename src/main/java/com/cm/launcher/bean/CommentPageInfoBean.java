/*
 * Parcelable with no state: writeToParcel puts nothing into the parcel and the Parcel constructor
 * takes nothing out, so every instance is alike.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable bean of CommentPageInfoBeanCreator; no caller reads a field of it.
 */
public class CommentPageInfoBean implements Parcelable {
	public static final Parcelable.Creator<CommentPageInfoBean> CREATOR = new CommentPageInfoBeanCreator();

	CommentPageInfoBean(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
