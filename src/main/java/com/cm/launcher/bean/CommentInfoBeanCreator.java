/*
 * Rebuilds CommentInfoBean objects from a Parcel and leaves all field reading to the bean's Parcel
 * constructor.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * @ClassName: CommentInfoBeanCreator
 * @Description: 自定义Creator属性类的子类，用于支持Comment实体类对象的属性的处理
 * 
 */
final class CommentInfoBeanCreator implements Parcelable.Creator<CommentInfoBean> {
    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public final CommentInfoBean createFromParcel(Parcel parcel) {
        // The Parcel constructor must read fields in the order the bean writes them. Otherwise
        // values land in the wrong fields.
        return new CommentInfoBean(parcel);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public final CommentInfoBean[] newArray(int size) {
        // Returns an array of nulls of the given size, which Android fills when it unparcels typed
        // arrays.
        return new CommentInfoBean[size];
    }
}
