/*
 * Draws a row of dots whose size and spacing all derive from one radius. ViewFlow sets count and
 * current, and each change redraws the view; setCount also triggers a new measure.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per item; the dot of the shown item is dark, the others light.
 */
public class CircleFlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count = 0;
	private int current = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp converted to pixels, so the dots keep the same physical size at every screen
		// density.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a slot of 4 radii, twice its diameter. At density 2 the radius is 8 px, so
		// 5 dots need 160 px plus padding.
		int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// Centres the row. With a 200 px width, 5 dots and a step of 32, the first centre lies at
		// (200 - 160) / 2 + 16 = 36.
		float x = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
