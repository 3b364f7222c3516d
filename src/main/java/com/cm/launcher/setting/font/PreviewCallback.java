package com.cm.launcher.setting.font;

import android.graphics.drawable.Drawable;

/**
 * 预览信息对应的回调行为
 */
public interface PreviewCallback {
	
	/**
	 * 预览的背景图回调行为
	 * @param drawable 背景图
	 */
	void setBackgroundPreview(Drawable drawable);

	/**
	 * 设置上部预览信息
	 * 
	 * @param drawable 图片数据Drawable
	 * @param desc 图片对应的显示文字
	 */
	void setTopPreview(Drawable drawable, String desc);

	/**
	 * 设置下部预览信息
	 * 
	 * @param drawable 图片数据Drawable
	 * @param desc 图片对应的显示文字
	 */
	void setBottomPreview(Drawable drawable, String desc);
	
}
