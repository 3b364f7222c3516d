/*
 * Item click handler for the third-market list dialog shown by ConfirmClickListener. It closes and
 * forgets the list dialog, then fills the shared bean with a fixed package label, the APK path,
 * app name, description and icon and broadcasts it to the in-package update receiver, just as
 * ConfirmClickListener does when no list is needed.
 */
package com.cm.launcher.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.util.LauncherConstants;
import com.jalmelio.launcher.manager.util.DebugLog;

final class ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UpdateManager owner;

  ListItemClickListener(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Logger.log("apply5", "=====++???++=");
    // The dialog may already be gone, hence the null check; clearing the field lets
    // ConfirmClickListener build a fresh one next time.
    if (this.owner.listDialog != null)
    {
      Logger.log("apply5", "=====++++=");
      this.owner.listDialog.dismiss();
      this.owner.listDialog = null;
    }
    DebugLog.log("xx", "come in--------------------1111");
    this.owner.updateBean.setSilent(false);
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
    // fromtag 0 in the bundle is sent regardless of the manager's mode, which only reaches the
    // bean's own fromTag.
    localBundle.putInt("fromtag", 0);
    localBundle.putParcelable("updatebean", this.owner.updateBean);
    localIntent.putExtras(localBundle);
    this.owner.context.sendBroadcast(localIntent);
  }
}
