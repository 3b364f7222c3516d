/*
 * Rebuilds UpdateApkParamBean objects from a Parcel through the bean's Parcel constructor, and
 * allocates typed arrays for parcelled arrays.
 */
package com.cm.launcher.update;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateApkParamBeanCreator implements Parcelable.Creator<UpdateApkParamBean> {

	@Override
	public UpdateApkParamBean createFromParcel(Parcel source) {
		return new UpdateApkParamBean(source);
	}

	@Override
	public UpdateApkParamBean[] newArray(int size) {
		return new UpdateApkParamBean[size];
	}
}
