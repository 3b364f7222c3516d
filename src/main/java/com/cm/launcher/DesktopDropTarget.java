package com.cm.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.cm.launcher.main.ui.Logger;

/* Drop target shown while dragging from all-apps; dragging onto it
 * brings the item back to the workspace. */
public class DesktopDropTarget extends ButtonDropTarget {
	private ColorStateList originalTextColor;
	private int highlightColor = Color.BLUE;
	private ValueAnimator alphaAnimator;

	public DesktopDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DesktopDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean acceptDrop(DragObject d) {

		// Always accepts; isDropEnabled limits drops to when all-apps is visible.
		return true;
	}

	@Override
	public boolean isDropEnabled() {
		return launcher.isAllAppsVisible();
	}

	public void onDragEnd() {
		super.onDragEnd();
		Logger.debug("homeapp", "ButtonDropTarget DesktopDropTarget onDragEnd");

		setVisibility(View.GONE);
		if (launcher.getWorkspace().getOpenFolder() == null) {
			if (launcher.isAllAppsVisible()) {
				launcher.showAllAppsHotseat(true);
			}
		}
	}

	public void onDragEnter(DragObject d) {
		super.onDragEnter(d);

		ItemInfo item = (ItemInfo) d.dragInfo;

		if (item instanceof AppEntry || item instanceof AppInfo) {
			// Only AppEntry and AppInfo items get their container forced to -1; other items keep
			// theirs.
			if (item.container != -1) {
				item.container = -1;
			}

		}
		this.setTextColor(highlightColor);
		// The target hides on entry, and the launcher switches to spring-loaded mode or the
		// workspace depending on sIsShow.
		setVisibility(View.GONE);
		if (LauncherApplication.sIsShow) {
			launcher.enterSpringLoadedDragMode();
		} else {
			launcher.showWorkspace(true);
		}
		LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_event", "move", "Applist_move_icon_to_workspace", Long.valueOf(86L)).build());
		if (launcher.getAppsCustomizeContent() != null) {
			launcher.getAppsCustomizeContent().reset();
		}
	}

	@Override
	public void onDragExit(DragObject d) {
		super.onDragExit(d);
		if (!d.dragComplete) {
			this.setTextColor(originalTextColor);
		}
		setVisibility(View.GONE);
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		// Shown only with no open folder, all-apps visible and a screen that is not large; the
		// all-apps hotseat is hidden even on large screens.
		if (launcher.getWorkspace().getOpenFolder() == null) {
			if (launcher.isAllAppsVisible()) {
				if (!LauncherApplication.isScreenLarge()) {
					if (LauncherApplication.sIsShow) {
						setVisibility(View.VISIBLE);
						setAlpha(0.01f);

						// A running fade is cancelled first so that two animators never drive
						// alpha at once.
						if (alphaAnimator != null) {
							alphaAnimator.cancel();
						}
						alphaAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
						alphaAnimator.setInterpolator(Workspace.ANIMATION_INTERPOLATOR);
						setLayerType(View.LAYER_TYPE_HARDWARE, null);
						// Pivot at bottom centre: x is half the width, e.g. 100 for a 200px view.
						setPivotY(getHeight());
						setPivotX(getWidth() >> 1);
						alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
						alphaAnimator.addListener(new AlphaAnimationEndListener(this));
						alphaAnimator.start();
					} else {
						setVisibility(View.VISIBLE);
					}
				}
				launcher.hideAllAppsHotseat();
			}
		}

		this.setTextColor(originalTextColor);

	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		originalTextColor = getTextColors();
		Resources r = getResources();
		highlightColor = r.getColor(R.color.drop_target_selected_blue);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& !LauncherApplication.isScreenLarge()) {
			setText("");
		}
	}
}
