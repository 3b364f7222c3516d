/*
 * Application class Robolectric uses for these tests; before the app's own start it sets back the
 * static state that earlier tests in the same JVM left behind.
 */
package com.cm.launcher;

/**
 * Robolectric runs every test with this application (named "Test" + the manifest's). Each test stands
 * for a new process, so the statics a device starts a process with are set back here.
 */
public class TestLauncherApplication extends LauncherApplication {
	@Override
	public void onCreate() {
		// Resets the launcher's page, locale configuration and qa statics to the values a fresh
		// process starts with.
		Launcher.sScreen = -1;
		Launcher.sLocaleConfiguration = null;
		Launcher.qa = null;
		// The all-apps list is static and would otherwise keep the apps loaded by the test before.
		LauncherModel.allAppsList.data.clear();
		// isXhdpiIcon is reached by reflection because it is not visible from here.
		org.robolectric.util.ReflectionHelpers.setStaticField(LauncherApplication.class, "isXhdpiIcon", false);
		// The reset comes before super.onCreate so the app's start sees the fresh values.
		super.onCreate();
	}
}
