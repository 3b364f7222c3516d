/*
 * Holds the state of a full-screen preview that LocalFullScreenInitTask fills after onCreate: the
 * two image views, the pager pages and the preview paths. The page listener and pager adapter read
 * and write these fields. viewpage decodes local image files into the two views.
 */
package com.jalmelio.launcher.manager.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The two previews of a theme full screen, in a two-page pager; a tap closes it.
 */
public class LocalFullScreen extends FragmentActivity {
	ImageLoader imageWorker;
	/**
	 * LocalFullScreenPageListener keeps this equal to the selected page.
	 */
	int imagePosition;
	String preview1;
	String preview2;
	RecyclingImageView firstImage;
	RecyclingImageView secondImage;
	/**
	 * These are the pager's pages, in order. LocalFullScreenPagerAdapter counts and shows them.
	 */
	List<View> pages = new ArrayList<View>();
	String packageName;
	int from;
	String imageFile1;
	String imageFile2;
	int localImagePosition;
	/** Read by the gallery adapters. */
	String firstWallpaperPath;
	String secondWallpaperPath;
	List<Drawable> drawables;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_full_screen);
		// Setup is posted to run after onCreate.
		new Handler().post(new LocalFullScreenInitTask(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The init task may not have set imageWorker yet, hence the null check.
		if (imageWorker != null) {
			imageWorker.closeCache();
		}
	}

	/** FROM 1: the previews are the local image files imagefile1 and imagefile2. */
	void viewpage() {
		// Each file is decoded at full size on the calling thread. A null path leaves that view as
		// it was.
		if (imageFile1 != null) {
			firstImage.setImageBitmap(BitmapFactory.decodeFile(imageFile1));
		}
		if (imageFile2 != null) {
			secondImage.setImageBitmap(BitmapFactory.decodeFile(imageFile2));
		}
	}
}
