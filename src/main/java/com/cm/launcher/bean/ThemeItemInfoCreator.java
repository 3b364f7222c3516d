/*
 * Recreates ThemeItemInfo objects from a Parcel and delegates every field read to the
 * ThemeItemInfo Parcel constructor.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * @ClassName: ThemeItemInfoCreator
 * @Description: 自定义Creator属性类的子类，用于支持ThemeItemInfo实体类对象属性的处理
 * 
 */
final class ThemeItemInfoCreator implements Parcelable.Creator<ThemeItemInfo> {
    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public final ThemeItemInfo createFromParcel(Parcel parcel) {
        // The constructor has to consume fields in the same order they were written, because a
        // Parcel is read positionally.
        return new ThemeItemInfo(parcel);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public final ThemeItemInfo[] newArray(int size) {
        // Returns an array of nulls of the given size, which Android fills when reading typed
        // arrays.
        return new ThemeItemInfo[size];
    }

}
