/*
 * Applies loaded preview data on the handler's looper thread. On a SUCCESS or FAIL message it
 * reads the wallpaper, launcher and market drawables and names from the activity. It passes them
 * to the callback as the background, top and bottom previews, and ignores any other message code.
 */
package com.cm.launcher.setting.font;

import android.os.Handler;
import android.os.Message;

/**
 * 预览更新的消息处理程序。数据刷新完成后，通过预览回调更新UI {@link PreviewCallback}
 */
final class PreviewHandler extends Handler {
	
	final BaseFontSettingsActivity activity;
	
	/** 预览回调 */
	private PreviewCallback callback;
	
	/**
	 * @param previewCallback 负责预览显示的回调
	 */
	public PreviewHandler(BaseFontSettingsActivity activity, PreviewCallback previewCallback) {
	        this.activity = activity;
		this.callback = previewCallback;
	}

	@Override public final void handleMessage(Message msg) {
		switch (msg.what) {
			case PreviewUpdateTask.SUCCESS: {//更新成功
				callback.setBackgroundPreview(activity.wallpaperDrawable);
				callback.setTopPreview(activity.launcherDrawable, activity.launcherName);
				callback.setBottomPreview(activity.marketDrawable, activity.marketName);
				break;
			}
			// A failure applies the same fields as a success, so the preview shows whatever the
			// activity holds at that moment.
			case PreviewUpdateTask.FAIL: {//更新失败
				callback.setBackgroundPreview(activity.wallpaperDrawable);
				callback.setTopPreview(activity.launcherDrawable, activity.launcherName);
				callback.setBottomPreview(activity.marketDrawable, activity.marketName);
				break;
			}
			default:
				break;
		}
		
		super.handleMessage(msg);
	}
}
