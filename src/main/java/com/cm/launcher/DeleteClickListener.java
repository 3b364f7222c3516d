/*
 * Handles the delete action of an item's quick-action popup. It closes the popup, logs an
 * analytics event and, for desktop items only, removes the item by type: extra widgets, app
 * entries, folders or app widgets. Each branch deletes the database row and removes the view from
 * the current screen's CellLayout, except that non-empty folders go through a confirmation dialog.
 * Items of other types or containers are left in place.
 */
package com.cm.launcher;

import android.view.Gravity;
import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.Logger;
import com.google.analytics.tracking.android.MapBuilder;

final class DeleteClickListener
  implements View.OnClickListener
{
  DeleteClickListener(Launcher launcher, ItemInfo info, View view)
  {
    this.launcher = launcher;
    this.info = info;
    this.itemView = view;
  }

  final Launcher launcher;
  private final ItemInfo info;
  private final View itemView;
  
  public final void onClick(View v)
  {
    // The static popup is closed first, whatever the item's type or container.
    if ((Launcher.qa != null) && (Launcher.qa.isShowing()))
    {
      Launcher.qa.dismiss();
    }
    LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click_qa", "open_delete", Long.valueOf(43L)).build());
    // only items placed on the desktop
    if (this.info.container == -100L) {
      if ((this.info instanceof ExtraItemInfo))
      {
    	  // Type 3 sets a static flag on Launcher; every extra widget type then has its row and
    	  // view removed.
    	  if (((ExtraItemInfo)this.info).widgetType == 3) {
        	  Launcher.isAddClearWidget = true;
          }

        LauncherModel.deleteItemFromDatabase(this.launcher, this.info);
        // The view is looked up on the current screen only; a null CellLayout skips the view
        // removal but not the database delete.
        CellLayout cellLayout = (CellLayout)Launcher.mWorkspace.getChildAt(this.launcher.getCurrentWorkspaceScreen());
        if (cellLayout != null) {
          cellLayout.removeView(this.itemView);
        }
      }
      else if ((this.info instanceof AppEntry))
      {
    	  LauncherModel.deleteItemFromDatabase(this.launcher, this.info);
        CellLayout cellLayout = (CellLayout)Launcher.mWorkspace.getChildAt(this.launcher.getCurrentWorkspaceScreen());
        if (cellLayout != null) {
          cellLayout.removeView(this.itemView);
        }

        // A shortcut whose title matches the cache-cleaner string also sends a second analytics
        // event.
        if (((AppEntry)this.info).title.equals(launcher.getResources().getString(R.string.cache_cleaner)))
        {
          Logger.log("lucky", "\u5220\u9664 \uff01\uff01\uff01\uff01\uff01\uff011111");
          LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "delete_use_icon", Long.valueOf(70L)).build());
        }
      }
      else if ((this.info instanceof CustomItemInfo))
      {
        CustomItemInfo folder = (CustomItemInfo)this.info;
        int size = folder.contents.size();
        // An empty folder is removed at once. Other folders are deleted only on confirmation.
        if (size > 0)
        {
          // The content count is captured now, and the confirm listener performs the whole
          // deletion when the positive button is pressed; nothing is deleted before that.
          CustomDialog deleteDialog = new CustomDialog(this.launcher).initLayout(R.layout.custom_dialog_layout);
          if (deleteDialog != null) {
        	  deleteDialog.titleView.setText(this.launcher.getResources().getString(R.string.folder_delete_title));
        	  deleteDialog.messageView.setText(this.launcher.getResources().getString(R.string.folder_delete_confirm_message));
        	  deleteDialog.messageView.setGravity(Gravity.CENTER);
              deleteDialog.positiveButton.setOnClickListener(new DeleteFolderConfirmListener(this, size, folder, itemView,deleteDialog));
            deleteDialog.show();
          }
        }
        else
        {
          // An empty folder is removed from the launcher first, then its row, then its view.
          this.launcher.removeFolder(folder);
          LauncherModel.deleteItemFromDatabase(this.launcher, folder);
          CellLayout cellLayout = (CellLayout)Launcher.mWorkspace.getChildAt(this.launcher.getCurrentWorkspaceScreen());
          if (cellLayout != null) {
            cellLayout.removeView(this.itemView);
          }
        }
      } else if ((this.info instanceof LauncherAppWidgetInfo))
      {
    	  this.launcher.removeAppWidget((LauncherAppWidgetInfo)this.info);
    	  LauncherModel.deleteItemFromDatabase(this.launcher, this.info);
          LauncherAppWidgetInfo appWidget = (LauncherAppWidgetInfo)this.info;
          LauncherAppWidgetHost appwidgethost = this.launcher.getAppWidgetHost();
          if (appwidgethost != null)
          {
            // The ID is freed on a separate thread after the row is gone; with no host, the ID is
            // not freed, but the view is still removed.
            new DeleteAppWidgetThread(this, "deleteAppWidgetId", appwidgethost, appWidget).start();
          }
          CellLayout cellLayout = (CellLayout)Launcher.mWorkspace.getChildAt(this.launcher.getCurrentWorkspaceScreen());
          if (cellLayout != null)
          {
              cellLayout.removeView(itemView);
          }
      }
    }
  }
}
