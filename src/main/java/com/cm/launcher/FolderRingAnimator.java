package com.cm.launcher;

import android.animation.ValueAnimator;

/**
 * The ring shown where a hovering icon would make a folder; its layout draws it around the cell.
 */
class FolderRingAnimator {
	final Launcher launcher;
	final FolderIcon folderIcon;
	int cellX;
	int cellY;
	CellLayout cellLayout;
	/** The ring's size, from 0 to 1 of the cell. */
	float scale;

	FolderRingAnimator(Launcher launcher, FolderIcon folderIcon) {
		this.launcher = launcher;
		this.folderIcon = folderIcon;
	}

	void setCell(int x, int y) {
		cellX = x;
		cellY = y;
	}

	void setCellLayout(CellLayout layout) {
		cellLayout = layout;
	}

	/** The ring grows to its full size. */
	void animateToAcceptState() {
		ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(100);
		anim.addUpdateListener(animation -> {
			scale = (Float) animation.getAnimatedValue();
			cellLayout.invalidate();
		});
		anim.start();
	}
}
