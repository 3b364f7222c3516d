/*
 * Recreates WallpaperInfoBean objects from a Parcel, leaving all field reads to the bean's Parcel
 * constructor.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * @ClassName: WallpaperInfoBeanCreator 
 * @Description: 自定义Creator属性类的子类，用于支持WallpaperInfoBean实体类，包括内部内属性设置在内的对象属性的定义
 * 
 */
final class WallpaperInfoBeanCreator implements Parcelable.Creator<WallpaperInfoBean> {
	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final WallpaperInfoBean createFromParcel(Parcel parcel) {
		// Fields are read back in the order they were written, because a Parcel stores values
		// positionally.
		return new WallpaperInfoBean(parcel);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final WallpaperInfoBean[] newArray(int size) {
		// Returns an empty array of the given size, which Android fills when reading typed arrays.
		return new WallpaperInfoBean[size];
	}
}
