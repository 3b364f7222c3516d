/*
 * Receiver bound to a Launcher that reacts to three actions. On a wifi network-state change to
 * CONNECTED, it first sends a held-back report if the sendmessage preferences mark one as pending.
 * Then, when the drawer is hidden and no update dialog is showing, it starts either a silent
 * update check or the daily check. The com.cm.default action calls launcher.showDefault, and the
 * remaining action shows the lw_set_bg_set_failed toast.
 */
package com.cm.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.update.UpdateManager;
import com.cm.launcher.update.UpdatePrefs;

public class WifiReceiver extends BroadcastReceiver {
	/**
	 * The launcher supplies the visibility check, the update dialog and the context for reports
	 * and update checks.
	 */
	final Launcher launcher;

	public WifiReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Without the NetworkInfo extra the broadcast is ignored.
			if (info != null) {
				State state = info.getState();
				Logger.info("nimei", "......................" + state);
				if (state==State.CONNECTED) {
					// The pending flag is cleared and committed before the thread starts, so a
					// second CONNECTED broadcast does not send again.
					SharedPreferences prefs =context.getSharedPreferences("sendmessage",context.MODE_PRIVATE);
			       // A missing key reads as false, so nothing is sent until something stores true.
			       boolean pending = prefs.getBoolean("BOOLEAN", false);
			       if(pending){
			    	   SharedPreferences.Editor editor = prefs.edit();
			    	   editor.putBoolean("BOOLEAN", false);
			    	   editor.commit();
			    	   Thread thread = new SendMessageThread(this);
			    	   // Priority 3 is below Thread.NORM_PRIORITY (5), so the report thread yields
			    	   // to normal-priority work.
			    	   thread.setPriority(3);
			    	   thread.start();
			       }
				}
				// Update checks run only on CONNECTED, while all-apps is hidden and no update
				// dialog is showing.
				if (!launcher.isAllAppsVisible()&& !(launcher.updateDialog != null && launcher.updateDialog.isShowing())){
					if(state==State.CONNECTED){
						Logger.info("nimei", "......................");
						// Both the wifi-check switch and the mode passed to UpdateManager come
						// from the update preferences.
						boolean wifiEnabled = UpdatePrefs.isWifiCheckEnabled(launcher);
						SharedPreferences prefs = UpdatePrefs.getPrefs(launcher);
						// Defaults to 2 when the value has never been stored.
						int whenWifi = prefs.getInt("when_wifi_and_user_check",2);
						// With wifi checking on, a silent check starts now; otherwise only the
						// daily check runs.
						if (wifiEnabled) {
								new UpdateManager(launcher, whenWifi).startSilentCheck(true);
						} else {
							UpdateManager.checkDaily(launcher);
						}
					}
				}
			}
		}else if(action.equals("com.cm.default")){
			// The whole action is handed to the launcher.
			launcher.showDefault();
		}else if(action.equals("jalmelio.com.toast.bitmap.isnull")){
			// Shown with the broadcast's context, for the long duration.
			LauncherUtils.showToast(context, R.string.lw_set_bg_set_failed, Toast.LENGTH_LONG);
		}
	}
}
