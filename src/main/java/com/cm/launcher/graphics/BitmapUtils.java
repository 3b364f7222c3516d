/*
 * Builds bitmaps in code, drawing them on a Canvas instead of loading an image resource.
 */
package com.cm.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class BitmapUtils {
	/**
	 * Background of the task manager widget: a translucent dark square with rounded corners, which
	 * the view stretches to its size.
	 */
	public static Bitmap getWidgetBackground(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// A 32 dp square: at density 2 that is 64 px, with a 12 px corner radius.
		int size = (int) (32 * density);
		// ARGB_8888 keeps the alpha channel, which the translucent fill and the transparent
		// corners need.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x88000000);
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, size, size), 6 * density, 6 * density, paint);
		return bitmap;
	}
}
