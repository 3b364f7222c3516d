package com.cm.launcher.setting.font;

import android.os.Handler;
import android.os.Message;

/**
 * 负责刷新预览所需数据的异步操作
 */
final class PreviewUpdateTask implements Runnable {
	
	/** 更新成功 */
	public static final int SUCCESS = 1;
	
	/** 更新失败 */
	public static final int FAIL = 2;
	
	final BaseFontSettingsActivity activity;
	
	private Handler handler;//在run方法中向其发送消息
	

	public PreviewUpdateTask(BaseFontSettingsActivity activity, Handler handler) {
	        this.activity = activity;
	    	this.handler = handler;
	}

	/**
	 * Posts SUCCESS after loadPreviewResources returns and FAIL after it throws. The handler applies
	 * the result on its own looper thread.
	 */
	@Override
	public final void run() {
		Message message = new Message();
		try {
			BaseFontSettingsActivity.loadPreviewResources(activity);
			message.what = SUCCESS;
			handler.sendMessage(message);
		} catch (Exception e) {
			BaseFontSettingsActivity.loadPreviewResources(activity);//更新数据
			message.what = FAIL;
			handler.sendMessage(message);//向消息队列发送消息
		}
	}
	
}
