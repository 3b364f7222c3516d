/*
 * Main-thread receiver for CheckUpdateThread results. Message 1 either broadcasts the update at
 * once or shows UpdateManager's dialog; messages 2 and 3 show a toast for no new version or a
 * failed check. Preferences written by UpdateNowClickListener and the dialog decide which path
 * message 1 takes.
 */
package com.cm.launcher.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.LauncherConstants;
import com.cm.launcher.util.NetStatus;
import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;

final class UpdateHandler extends Handler
{
  final UpdateManager owner;

  UpdateHandler(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {

    String text;
    switch (paramMessage.what)
    {
    default:
      break;
    case 1:
      // Update without asking only on Wi-Fi, when the user chose it or enabled auto update
      boolean autoUpdate = false;
      // Automatic update needs Wi-Fi. A pending no-remind request, set by the dialog's update-now
      // button, is consumed once and switches the stored mode to 2; otherwise a stored mode of 1
      // enables it.
      if (AppListUtils.getNetStatus(this.owner.context.getApplicationContext()) == NetStatus.wifiNetStatus)
      {
        if (UpdatePrefs.isNoRemind(this.owner.context))
        {
          UpdatePrefs.setNoRemind(this.owner.context, false);
          UpdatePrefs.setMode(this.owner.context, 2);
          autoUpdate = true;
        }
        else if (UpdatePrefs.getMode(this.owner.context) == 1)
        {
          autoUpdate = true;
        }
      }
      // Started for every message 1, whichever path follows.
      Intent intent = new Intent();
      intent.setClass(this.owner.context, T_SpecialMessageService.class);
      this.owner.context.startService(intent);
      // Broadcasting without the dialog also requires a mode 1 manager or a silent check. Example:
      // a mode 0 manager on Wi-Fi with stored mode 1 still gets the dialog.
      if ((autoUpdate) && ((this.owner.mode == 1) || (this.owner.isChecking == true)))
      {
        // Inside this branch autoUpdate is true, so silent equals !isChecking: a mode 1 daily
        // check sends silent true, a startSilentCheck run sends false.
        boolean silent = (autoUpdate) && (this.owner.isChecking != true);
        DebugLog.log("xx", "come in--------------------1111");
        this.owner.updateBean.setSilent(silent);
        this.owner.updateBean.setPackageName("jalmelio_launcher");
        this.owner.updateBean.setApkPath(LauncherConstants.updateApkPath);
        this.owner.updateBean.setProgress(100);
        this.owner.updateBean.setAppName(this.owner.context.getResources().getString(R.string.app_name));
        this.owner.updateBean.setDescription(new StringBuilder(String.valueOf(this.owner.context.getResources().getString(R.string.app_name))).append(this.owner.context.getResources().getString(R.string.update_installing)).toString());
        this.owner.updateBean.setIcon(R.drawable.icon);

        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        localIntent.setAction("com.cm.launcher.service.update");
        localIntent.setPackage(this.owner.context.getPackageName());
        localBundle.putInt("fromtag", 0);
        localBundle.putParcelable("updatebean", this.owner.updateBean);
        localIntent.putExtras(localBundle);
        this.owner.context.sendBroadcast(localIntent);
      }
      else
      {
        this.owner.showUpdateDialog();
      }
      break;
    case 2:
    case 3:
      // Toasts need an Activity context and are skipped during silent checks; CheckUpdateThread
      // only sends 2 and 3 in mode 0.
      if ((this.owner.context != null) && ((this.owner.context instanceof Activity)) && (!this.owner.isChecking))
      {
        if (paramMessage.what == 3) {
          text = this.owner.context.getResources().getString(R.string.update_check_failed);
        } else {
          text = this.owner.context.getResources().getString(R.string.update_no_new_version);
        }
        Toast.makeText(this.owner.context, text, Toast.LENGTH_SHORT).show();
      }
    }

    super.handleMessage(paramMessage);
  }
}
