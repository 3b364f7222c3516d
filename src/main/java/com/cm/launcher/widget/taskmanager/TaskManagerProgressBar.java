package com.cm.launcher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cm.launcher.R;

/**
 * Progress bar that draws its value as percent text centred over the bar.
 */
public class TaskManagerProgressBar extends ProgressBar {
	private Bitmap bitmap = null;
	private Context context = null;
	private Drawable drawable = null;
	/**
	 * The text paint that will be used to create the paint used in drawing the
	 * progress indicator
	 */
	private Paint textPaint;
	/**
	 * The progress shown as a percentage text
	 */
	private String percentText;
	/**
	 * Stores the current size of the text based on the measurement bounds
	 */
	private Rect textBounds = null;

	public TaskManagerProgressBar(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	public TaskManagerProgressBar(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initPaint();
	}

	public TaskManagerProgressBar(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		// Create paint for the percentage text
		textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// The dimension is truncated to whole pixels.
		int size = (int) this.getResources().getDimension(
				R.dimen.task_manager_progress_size);
		textPaint.setTextSize(size);
		textPaint.setColor(Color.WHITE);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// percentText is set only in setProgress, so setProgress must run before the first draw.
		textBounds = new Rect();
		textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
		// Subtracting the text bounds' centre from the view centre centres the glyphs on both
		// axes, including their offset from the baseline.
		int x = getWidth() / 2 - textBounds.centerX();
		int y = getHeight() / 2 - textBounds.centerY();
		canvas.drawText(percentText, x, y, textPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Integer scale to the bar's maximum. For example, progress 45 with a max of 200 shows
		// "22%".
		int percent = (100 * progress) / getMax();
		percentText = String.valueOf(percent) + "%";
		super.setProgress(progress);
	}
}
