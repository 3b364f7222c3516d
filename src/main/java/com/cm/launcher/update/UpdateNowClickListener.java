/*
 * Defers the update to Wi-Fi: stores a no-remind request and the manager's mode, closes the dialog
 * and toasts; UpdateHandler consumes the request on the next Wi-Fi result.
 */
package com.cm.launcher.update;

import android.view.View;
import android.widget.Toast;

import com.cm.launcher.R;

final class UpdateNowClickListener
  implements View.OnClickListener
{
  final UpdateManager owner;

  UpdateNowClickListener(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void onClick(View paramView)
  {
    UpdatePrefs.setNoRemind(this.owner.context, true);
    UpdatePrefs.setMode(this.owner.context, this.owner.mode);
    this.owner.updateDialog.dismiss();
    Toast.makeText(this.owner.context, R.string.update_wifi_later, Toast.LENGTH_SHORT).show();
  }
}
