/*
 * Runs as its own thread once started: it reads the whole response into memory, decodes it as
 * UTF-8, hands the text to the parser and posts the outcome to the main looper. Any exception,
 * from the network or the parse, is logged and becomes a null result, so the callback is called
 * once either way.
 */
package com.jalmelio.launcher.manager.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmelio.launcher.manager.callback.ListFragmentCallback;
import com.jalmelio.launcher.manager.callback.ListResult;
import com.jalmelio.launcher.manager.parser.ThemeListParser;
import com.jalmelio.launcher.manager.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url in the background, parses it and hands the result (null on failure) to the
 * callback on the main thread. With a null callback the context is the callback.
 */
public class ThemeListLoader extends Thread {
	private ListFragmentCallback callback;
	private ThemeListParser parser;
	private String url;
	private int requestCode;
	private ListResult result;

	public ThemeListLoader(Context context, ListFragmentCallback callback,
			ThemeListParser parser, String url, int key, int requestCode) {
		// With a null callback the context must implement ListFragmentCallback, or this cast
		// throws.
		this.callback = callback != null ? callback : (ListFragmentCallback) context;
		this.parser = parser;
		this.url = url;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take 10 s, and each read may wait 20 s before it fails.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			connection.disconnect();
			result = parser.parse(out.toString("UTF-8"));
		} catch (Exception e) {
			DebugLog.error("ThemeListLoader", url + ": " + e);
			result = null;
		}
		// result is a field so that the posted Runnable can read it, and it is set before the
		// post.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onDataLoaded(result, requestCode);
			}
		});
	}
}
