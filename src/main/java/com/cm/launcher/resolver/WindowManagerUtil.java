/*
 * Keeps one lazily created instance that holds the tip text set by setTarget. showAt adds a small
 * non-touchable panel window under a given cell, tied to that cell's window, fades it in and
 * starts polling with PollRunnable. update removes the panel once the cell has lost its window,
 * and hide clears all per-show state. setTarget must come before showAt for the tip to have text.
 */
package com.cm.launcher.resolver;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;

/**
 * The tip over the chooser that says which entry and button make this launcher the default. It
 * stays until the chooser closes.
 */
final class WindowManagerUtil {
	/** True when the chooser fell back to the platform's list item layout. */
	static boolean useListLayout;
	/**
	 * Created on first use and kept for the process's life.
	 */
	private static WindowManagerUtil instance;
	private final Context context;
	/** Polls update() while the tip is shown; null otherwise. */
	Handler handler;
	private WindowManager windowManager;
	private TextView tipView;
	private View anchor;
	private String tip;

	private WindowManagerUtil(Context context) {
		this.context = context;
	}

	static WindowManagerUtil getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the instance keeps no activity alive.
			instance = new WindowManagerUtil(context.getApplicationContext());
		}
		return instance;
	}

	/** position: the launcher's place in the chooser; label: its name; button: the confirming button's text. */
	void setTarget(int position, String label, String button) {
		// For example, label "Home" and button "Always" give "Home → Always".
		tip = label + " \u2192 " + button;
	}

	/** Shows the tip just below the launcher's cell, fading in. mode: 1 grid chooser, 0 list chooser. */
	void showAt(View cell, View button, int mode) {
		// Clears any tip from an earlier call, so at most one is shown.
		hide();
		anchor = cell;
		// Uses the cell's own context rather than the stored application context, because the
		// panel attaches to the cell's activity window.
		windowManager = (WindowManager) cell.getContext().getSystemService(Context.WINDOW_SERVICE);
		tipView = new TextView(cell.getContext());
		tipView.setText(tip);
		tipView.setTextColor(0xFFFFFFFF);
		tipView.setBackgroundColor(0xCC000000);
		tipView.setPadding(16, 8, 16, 8);
		// The tip starts invisible and is only revealed by the fade-in.
		tipView.setVisibility(View.INVISIBLE);
		int[] location = new int[2];
		cell.getLocationOnScreen(location);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// A panel window must hang off an existing window's token; here that window is the
		// chooser's.
		params.token = cell.getWindowToken();
		// With LEFT | TOP gravity, x and y are absolute screen offsets from the top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = location[0];
		// Just below the cell: a cell at (100, 400) that is 150 px tall puts the tip at (100,
		// 550).
		params.y = location[1] + cell.getHeight();
		// The window is a frame holding the tip: a window's root view runs no animation.
		FrameLayout window = new FrameLayout(cell.getContext());
		window.addView(tipView);
		windowManager.addView(window, params);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(300);
		fadeIn.setAnimationListener(new AnimationVisibilityListener(this, tipView));
		tipView.startAnimation(fadeIn);
		// The Handler binds to the calling thread's Looper, so showAt must be called on a thread
		// that has one, such as the UI thread.
		handler = new Handler();
		handler.post(new PollRunnable(this));
	}

	/** Where no cell can be pointed at: a plain message. */
	void showDefault() {
		// The stored application context is enough for a toast, so this works without any chooser
		// window.
		Toast.makeText(context, R.string.default_launcher, Toast.LENGTH_LONG).show();
	}

	/** Removes the tip once the chooser's window is gone. */
	void update() {
		// A null window token means the chooser's window has been detached.
		if (anchor != null && anchor.getWindowToken() == null) {
			hide();
		}
	}

	private void hide() {
		// The view is removed only while it is attached, because WindowManager.removeView throws
		// for a view it does not hold.
		if (tipView != null && tipView.getWindowToken() != null) {
			// The view added to the window manager was the FrameLayout around tipView, so the
			// parent is removed, not tipView.
			windowManager.removeView((View) tipView.getParent());
		}
		tipView = null;
		anchor = null;
		// A null handler again marks that no tip is shown.
		handler = null;
	}
}
