/*
 * Writes a configuration through Launcher.writeConfiguration on its own named thread, so the
 * caller does not wait.
 */
package com.cm.launcher;

final class ConfigWriteThread extends Thread
{
	ConfigWriteThread(Launcher launcher, String name,
			PendingItemInfo configuration) {
		super(name);
		this.launcher = launcher;
		this.info = configuration;
	}

	final Launcher launcher;
	private final PendingItemInfo info;

	public final void run() {
		Launcher.writeConfiguration(launcher, info);
	}
}
