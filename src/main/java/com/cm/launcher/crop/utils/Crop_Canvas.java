/*
 * Custom view for picking a crop region. setImage stores the bitmap and box aspect; layoutImage
 * fits the bitmap into the view and centres the box on it; touch moves the box; getCroppedBitmap
 * maps the box back to bitmap pixels through the shared scale and imageRect. layoutImage is called
 * from both setImage and onSizeChanged, because it needs both the bitmap and a nonzero view size,
 * whichever arrives last.
 */
package com.cm.launcher.crop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the image fitted into the view with a crop box that the user drags over it.
 */
public class Crop_Canvas extends View {
	private Bitmap bitmap;
	/** Width / height of the box, or 0 for a box over the whole image. */
	private float aspect;
	private final RectF imageRect = new RectF();
	private final RectF box = new RectF();
	/**
	 * View pixels per bitmap pixel, set by layoutImage and used to map the box back to the bitmap.
	 */
	private float scale;
	/**
	 * Last touch point, so that each move shifts the box by the finger's change in position.
	 */
	private float lastX, lastY;
	private final Paint shade = new Paint();
	private final Paint border = new Paint();

	public Crop_Canvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		shade.setColor(0x99000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
	}

	/**
	 * With screenRatio the box has the screen's proportions, else it covers the whole image.
	 */
	public final void setImage(Bitmap bitmap, float density, int screenWidth, int screenHeight,
			boolean screenRatio) {
		this.bitmap = bitmap;
		// For a 1080 by 1920 screen the aspect is 1080 / 1920 = 0.5625.
		this.aspect = screenRatio ? (float) screenWidth / screenHeight : 0;
		border.setStrokeWidth(2 * density);
		layoutImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		// Before layout the view is 0 by 0; onSizeChanged calls this again once the size is known.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Fit inside, keeping proportions: a 1000 by 500 bitmap in an 800 by 800 view gives scale
		// min(0.8, 1.6) = 0.8, so it is drawn 800 by 400.
		scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		// Centred: in the example imageRect is (0, 200, 800, 600).
		imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2,
				(getHeight() + h) / 2);
		float boxW = w;
		float boxH = h;
		if (aspect > 0) {
			// Largest box of the aspect that fits the drawn image: with 800 by 400 and aspect
			// 0.5625, boxW = min(800, 225) = 225 and boxH = 400.
			boxW = Math.min(w, h * aspect);
			boxH = boxW / aspect;
		}
		box.set(imageRect.centerX() - boxW / 2, imageRect.centerY() - boxH / 2,
				imageRect.centerX() + boxW / 2, imageRect.centerY() + boxH / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, null);
		// Four shade strips around the box. The top and bottom strips span the full image width,
		// and the side strips only the box's height, so no area is darkened twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, box.top, shade);
		canvas.drawRect(imageRect.left, box.bottom, imageRect.right, imageRect.bottom, shade);
		canvas.drawRect(imageRect.left, box.top, box.left, box.bottom, shade);
		canvas.drawRect(box.right, box.top, imageRect.right, box.bottom, shade);
		canvas.drawRect(box, border);
	}

	/**
	 * Dragging moves the box; it stays inside the image.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The delta is clamped to the gap between each box edge and the image edge: dx lies
			// between imageRect.left - box.left (never above 0) and imageRect.right - box.right
			// (never below 0). A drag past the edge therefore stops the box flush with it.
			float dx = Math.max(imageRect.left - box.left,
					Math.min(imageRect.right - box.right, event.getX() - lastX));
			float dy = Math.max(imageRect.top - box.top,
					Math.min(imageRect.bottom - box.bottom, event.getY() - lastY));
			box.offset(dx, dy);
			invalidate();
		}
		// Recorded on every event, including DOWN, so the first MOVE is measured from where the
		// finger landed.
		lastX = event.getX();
		lastY = event.getY();
		// Returning true claims the gesture, so the later MOVE events keep coming to this view.
		return true;
	}

	/**
	 * The part of the image under the box, at the image's own resolution.
	 */
	public final Bitmap getCroppedBitmap() {
		// Needs setImage and a laid-out view first. In the example, box.left = 287.5 gives x =
		// round(287.5 / 0.8) = 359 and w = min(1000 - 359, round(281.25)) = 281; the max and min
		// keep rounding from reaching past the bitmap.
		int x = Math.max(0, Math.round((box.left - imageRect.left) / scale));
		int y = Math.max(0, Math.round((box.top - imageRect.top) / scale));
		int w = Math.min(bitmap.getWidth() - x, Math.round(box.width() / scale));
		int h = Math.min(bitmap.getHeight() - y, Math.round(box.height() / scale));
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}
}
