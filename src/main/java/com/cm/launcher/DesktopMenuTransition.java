/*
 * Sets the desktop menu's alpha from the first value and its Y offset to desktopMenuAnimOffsetY
 * times the second; an offset of 100 with 0.5 gives 50.
 */
package com.cm.launcher;

final class DesktopMenuTransition extends AnimationUpdater {
	DesktopMenuTransition(Launcher _launcher) {
		this.launcher = _launcher;
	}

	final Launcher launcher;

	final void applyProgress(float alphaFactor, float verticalTranslation) {
		launcher.desktop_menu_rl.setAlpha(alphaFactor);
		launcher.desktop_menu_rl.setTranslationY(launcher.desktopMenuAnimOffsetY
				* verticalTranslation);
	}
}
