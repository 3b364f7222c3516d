/*
 * Handles the confirm button of the update dialog. When the server marked the update as
 * thirdMarket it opens a one-entry list dialog whose item click, ListItemClickListener, starts the
 * update; otherwise it fills the shared bean and broadcasts it straight to the in-package update
 * receiver. Either way the auto-update choice is persisted and the update dialog closed.
 */
package com.cm.launcher.update;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm.launcher.R;
import com.cm.launcher.util.LauncherConstants;
import com.jalmelio.launcher.manager.util.DebugLog;

import java.util.ArrayList;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final UpdateManager owner;

  ConfirmClickListener(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.owner.updateBean.isThirdMarket())
    {
      // Only one list dialog at a time: a previous one is dismissed before the field is replaced.
      if (this.owner.listDialog != null)
      {
        this.owner.listDialog.dismiss();
        this.owner.listDialog = null;
      }
      this.owner.listDialog = new Dialog(this.owner.context, R.style.AlphaThemeDialog);
      this.owner.listDialog.setContentView(R.layout.dialog_list);
      ListView localListView = (ListView)this.owner.listDialog.findViewById(R.id.common_dialog_list);
      ArrayList localArrayList = new ArrayList();
      DialogItem localDialogItem = new DialogItem(this.owner);
      localDialogItem.title = this.owner.context.getResources().getString(R.string.update_own_way);
      localDialogItem.iconRes = R.drawable.jalmelio;
      localArrayList.add(localDialogItem);
      localListView.setAdapter(new DialogListAdapter(this.owner, this.owner.context, localArrayList));
      // The manager's shared listener performs the same bean setup and broadcast as the else
      // branch below.
      localListView.setOnItemClickListener(this.owner.itemClickListener);
      // Outside touches are ignored, so the list stays until an item is chosen or the dialog is
      // cancelled.
      this.owner.listDialog.setCanceledOnTouchOutside(false);
      this.owner.listDialog.show();
    }else {
      DebugLog.log("xx", "come in--------------------1111");
      // A confirm click always requests a non-silent update.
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
      // Restricting the broadcast to this package keeps it to the app's own receivers.
      localIntent.setPackage(this.owner.context.getPackageName());
      localBundle.putInt("fromtag", 0);
      localBundle.putParcelable("updatebean", this.owner.updateBean);
      localIntent.putExtras(localBundle);
      this.owner.context.sendBroadcast(localIntent);
    }
    UpdatePrefs.setAutoUpdate(this.owner.context, this.owner.autoUpdate);
    this.owner.updateDialog.dismiss();
  }
}
