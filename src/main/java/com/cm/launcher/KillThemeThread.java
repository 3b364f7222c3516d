/*
 * Calls the launcher's toKillThemeProcess on a separate thread rather than the caller's.
 */
package com.cm.launcher;

final class KillThemeThread extends Thread {
	KillThemeThread(Launcher _launcher) {
		launcher = _launcher;
	}

	final Launcher launcher;

	public final void run() {
		launcher.toKillThemeProcess();
	}
}
