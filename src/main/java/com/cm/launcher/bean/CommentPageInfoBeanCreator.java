/*
 * Recreates CommentPageInfoBean objects from a Parcel for Android's Parcelable machinery,
 * delegating the reads to the bean's Parcel constructor.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * @ClassName: CommentPageInfoBeanCreator
 * @Description: 自定义Creator属性类的子类，用于支持用户评论分页类实体类对象各属性的定义
 * 
 */
final class CommentPageInfoBeanCreator implements Parcelable.Creator<CommentPageInfoBean> {

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public final CommentPageInfoBean createFromParcel(Parcel parcel) {
        // Reads must follow the exact order in which the bean wrote its fields, since a Parcel
        // carries no field names.
        return new CommentPageInfoBean(parcel);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public final CommentPageInfoBean[] newArray(int size) {
        // Returns an array of nulls of the requested size, which Android fills when it unparcels
        // typed arrays.
        return new CommentPageInfoBean[size];
    }

}
