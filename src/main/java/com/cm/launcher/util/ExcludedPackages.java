/*
 * Static data and helpers shared by the app list and background code: the activity names AppInfo
 * treats specially, the package whose icons survive its removal, the white label default, and PNG
 * saving into private storage.
 */
package com.cm.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.cm.launcher.main.ui.LauncherUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Special activities and packages, the default label color, and saving cropped backgrounds.
 */
public final class ExcludedPackages {
	/**
	 * Activities that get a special itemType in AppInfo (the splash and entry activities AppInfo
	 * names).
	 */
	public static final ArrayList<String> activityNames = new ArrayList<String>(Arrays.asList(
			"com.baidu.tieba.LogoActivity", "com.baidu.video.ui.WelcomActivity",
			"com.tencent.sc.activity.SplashActivity", "com.UCMobile.main.UCMobile",
			"com.netease.nr.biz.ad.AdActivity", "com.jalmelio.market.activity.ActivityMarket_main",
			"com.tencent.qq.SplashActivity", "com.tencent.mobileqq.activity.SplashActivity",
			"com.tencent.mm.ui.LauncherUI"));

	/**
	 * Its desktop icons stay when the package is removed: the locker icon offers the install.
	 */
	public static String excludedPackage = LauncherUtils.vlockerPackage;

	/**
	 * White, the label color after a reset.
	 */
	public static int getDefaultTextColor(Context context) {
		// Read from the platform's white colour resource, so a reset always gives plain white.
		return context.getResources().getColor(android.R.color.white);
	}

	/**
	 * Saves the bitmap as PNG to name + ".png" in the app's files folder; failures are ignored.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String name) {
		try {
			// MODE_PRIVATE replaces any existing file of that name, so name bg writes bg.png over
			// an older one. PNG is lossless, so the quality value 100 is ignored.
			FileOutputStream out = context.openFileOutput(name + ".png", Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
