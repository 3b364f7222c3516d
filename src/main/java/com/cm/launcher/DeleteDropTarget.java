package com.cm.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.Logger;

/* This class is a drop target that includes both "Delete" and "Uninstall,"
 * which are based on whether or not the object being dragged to it originated
 * from all-apps. */
public class DeleteDropTarget extends ButtonDropTarget {
	private Drawable trashDrawable;
	private Drawable hoverDrawable;
	private Drawable normalDrawable;
	private Drawable hoverBackground;
	private Drawable normalBackground;
	private ColorStateList originalTextColor;
	private int hoverTextColor = 0xffff0000;
	private Drawable currentDrawable;
	/**
	 * Length of the drop animation in onDrop, in milliseconds.
	 */
	private static int dropAnimDuration = 250;
	FolderIcon folderIcon;
	/**
	 * Reset to 0 on every drag start and on every drag exit that did not end in a drop, so a drop
	 * deletes unless a drawer app entering the bar sets 1 in between.
	 */
	int mode = 0;
	private final Handler handler = new Handler();

	public DeleteDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Deletes or uninstalls the dropped item once the drop animation has finished.
	 */
	void completeDrop(DragObject d) {
		// Cast before any type check, so dragInfo must always be an ItemInfo here.
		ItemInfo item = (ItemInfo) d.dragInfo;
		Logger.debug("homeapp", "delete completeDrop mMode = " + mode);
		// 0: delete the item, 1: uninstall it
		switch (mode) {
		case 0:
			Logger.debug("homeapp", "delete completeDrop item type = " + item.itemType);
			// Shortcuts are tested first: an AppEntry from the workspace or a folder only loses
			// its database row and never reaches the folder or widget branches.
			if (isShortcutDrop(d.dragSource, item)) {
				Logger.debug("homeapp", "delete completeDrop isWorkspaceOrFolderApplication ====== ");
				LauncherModel.deleteItemFromDatabase(launcher, item);
				// Title must be a String for this cast. Only a title equal to this string resource
				// is reported to analytics; the row is deleted either way.
				if (((String) ((AppEntry) item).title).equals(getResources().getString(R.string.cache_cleaner))) {
					Logger.info("lucky", "\u5220\u9664 \uff01\uff01\uff01\uff01\uff01\uff01333333");
					LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_event", "click",
							"delete_use_icon", Long.valueOf(70L)).build());
				}
				break;
			}
			DragSource source = d.dragSource;
			Object info = d.dragInfo;
			if (source instanceof Workspace && info instanceof CustomItemInfo) {
				Logger.debug("homeapp", "delete completeDrop isWorkspaceFolder ====== 000000 ");
				CustomItemInfo folderInfo = (CustomItemInfo) item;
				// If the folder's icon is off screen, a new 1x1 icon is inflated at the folder's
				// cell so that deleteFolder has a view to remove.
				if (folderInfo.isIconRemoved()) {
					((LauncherApplication) launcher.getApplication()).getIconCache();
					folderIcon = FolderIcon.fromXml(R.layout.folder_icon, launcher,
							(ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage()),
							folderInfo);
					folderIcon.setOnLongClickListener(launcher);
					launcher.getWorkspace().addInScreen(folderIcon, folderInfo.container, folderInfo.screen,
							folderInfo.cellX, folderInfo.cellY, 1, 1, false);
				}
				if (folderInfo.contents.size() > 0) {
					// A folder that still holds items is only deleted after confirmation.
					CustomDialog dialog = new CustomDialog(launcher).initDefaultLayout();
					// initDefaultLayout() returns the dialog itself, so it is never null here.
					if (dialog != null) {
						dialog.titleView.setText(getResources().getString(R.string.folder_delete_title));
						dialog.messageView.setText(getResources().getString(R.string.folder_delete_confirm_message));
						dialog.messageView.setGravity(Gravity.CENTER);
						dialog.positiveButton.setOnClickListener(new DeleteFolderClickListener(this, folderInfo, dialog));
						dialog.negativeButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
						dialog.show();
					}
					break;
				}
				deleteFolder(folderInfo);
				break;
			}
			// The widget view and its row are removed at once; the widget id is released on a
			// separate thread, and only when a host exists.
			if (isWorkspaceOrFolder(d.dragSource) && item instanceof LauncherAppWidgetInfo) {
				launcher.removeAppWidget((LauncherAppWidgetInfo) item);
				LauncherModel.deleteItemFromDatabase(launcher, item);
				LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) item;
				LauncherAppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
				if (appWidgetHost != null) {
					new DeleteWidgetIdThread(launcher.getWorkspace(), "deleteAppWidgetId", appWidgetHost, widgetInfo).start();
				}
				break;
			}
			if (isWorkspaceOrFolder(d.dragSource) && item instanceof ExtraItemInfo) {
				ExtraItemInfo widgetInfo = (ExtraItemInfo) item;
				// Type 8 is left out of analytics only; every CustomWidgetInfo row is deleted
				// below.
				if (widgetInfo.widgetType != 8) {
					if (widgetInfo.widgetType == 5) {
						LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_delete",
								"click", "delete_digitalclock", Long.valueOf(40L)).build());
					} else if (widgetInfo.widgetType == 1) {
						LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_delete",
								"click", "delete_switcher", Long.valueOf(14L)).build());
					} else if (widgetInfo.widgetType == 3) {
						LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_delete",
								"click", "delete_clear", Long.valueOf(20L)).build());
						Launcher.isAddClearWidget = true;
					} else if (widgetInfo.widgetType == 21) {
						LauncherApplication.getGaTracker().send(com.google.analytics.tracking.android.MapBuilder.createEvent("ui_delete",
								"click", "Widget_Del_Search", Long.valueOf(116L)).build());
					}
				}
				LauncherModel.deleteItemFromDatabase(launcher, item);
			}
			// Items matching none of the branches above are left unchanged.
			break;
		case 1:
			// Apps dragged from AppsPageView are checked before workspace or folder shortcuts; any
			// other item does nothing in uninstall mode.
			if (isAppUninstallable(d.dragSource, item)) {
				launcher.startApplicationUninstallActivity((AppInfo) item);
				break;
			}
			if (isShortcutDrop(d.dragSource, item)) {
				launcher.startShortcutUninstallActivity((AppEntry) item);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除文件夹
	 */
	void deleteFolder(CustomItemInfo info) {
		// Removes the icon from the current workspace page when container is -100, or from the
		// hotseat when it is -200. For any other container the view stays, but the folder and its
		// contents are still removed.
		CellLayout cellLayout;
		if (folderIcon != null) {
			if (info.container == -100L) {
				cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(
						launcher.getWorkspace().getCurrentPage());
				cellLayout.removeView(folderIcon);
			} else if (info.container == -200L) {
				Hotseat hotseat = launcher.getHotseat();
				cellLayout = hotseat.getLayout();
				cellLayout.removeView(folderIcon);
			}
		}
		launcher.removeFolder(info);
		LauncherModel.deleteFolderContentsFromDatabase(launcher, info);
	}

	private static boolean isWorkspaceOrFolder(DragSource source) {
		return source instanceof Workspace || source instanceof Folder;
	}

	/**
	 * Chooses the label in onDragStart and onDragExit: true shows the uninstall text. Folder
	 * sources never do, all-apps sources always do.
	 */
	private boolean isUninstallDrag(DragSource source, Object info) {
		if (source instanceof Folder) {
			return false;
		} else if (source instanceof AppsCustomizePagedView) {
			return true;

		} else {
			return isAppUninstallable(source, info);
		}
	}

	static boolean isAppUninstallable(DragSource source, Object info) {
		return (source instanceof AppsPageView) && (info instanceof AppInfo);


	}

	final boolean isShortcutDrop(DragSource source, Object info) {
		return isWorkspaceOrFolder(source) && (info instanceof AppEntry);
	}

	@Override
	public boolean acceptDrop(DragObject dragObject) {
		// If we are dragging something from AllApps, then we aren't in spring-loaded mode, and
		// we should prevent someone from dropping it on the DeleteDropTarget.
		Logger.debug("homeapp", "delete completeDrop acceptDrop ====== 111111 ");
		return !launcher.isAllAppsVisible();
	}

	public void getHitRect(android.graphics.Rect outRect) {
		super.getHitRect(outRect);

		// Bottom moves up 5dp and top up 20dp, so the area grows by 15dp and shifts upward. A 48dp
		// button gets a 63dp area ending 5dp above its bottom.
		outRect.bottom -= LauncherUtils.dpToPx(launcher, 5); // 减少高度
		outRect.top -= LauncherUtils.dpToPx(launcher, 20); // 向上拉伸移动区域
	}

	public void onDragEnd() {
		super.onDragEnd();
		Logger.debug("homeapp", "delete completeDrop onDragEnd ====== 111111 ");
		dragging = false;

	}

	public void onDragEnter(DragObject d) {
		super.onDragEnter(d);
		if (Launcher.qa != null && Launcher.qa.isShowing()) {
			Launcher.qa.dismiss();
		}
		Logger.debug("homeapp", "delete completeDrop onDragEnter ====== 111111 ");
		if (isAppUninstallable(d.dragSource, d.dragInfo)) {
			mode = 1;
		}

		// Parent and grandparent must exist; the grandparent carries the hover background.
		this.setCompoundDrawablesWithIntrinsicBounds(hoverDrawable, null, null, null);
		((View) this.getParent().getParent()).setBackgroundDrawable(hoverBackground);
		// onDrop sizes its target from currentDrawable, so it is refreshed whenever the icon
		// changes.
		currentDrawable = this.getCompoundDrawables()[0];
		this.setTextColor(hoverTextColor);

	}

	@Override
	public void onDragExit(DragObject d) {
		super.onDragExit(d);
		Logger.debug("homeapp", "delete completeDrop onDragExit ====== 111111 ");

		// After a drop the hover look stays; only an exit without a drop restores the normal look.
		if (!d.dragComplete) {
			mode = 0;
			// An empty label is left empty, so the text cleared in onFinishInflate stays cleared.
			if (getText().length() > 0) {
				if (isUninstallDrag(d.dragSource, d.dragInfo)) {
					setText(R.string.delete_target_uninstall_container);
				} else {
					setText(R.string.delete_target_delete_container);
				}
			}
			this.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, null, null, null);
			((View) this.getParent().getParent()).setBackgroundDrawable(normalBackground);
			currentDrawable = this.getCompoundDrawables()[0];
			this.setTextColor(originalTextColor);
		}
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		this.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, null, null, null);
		((View) this.getParent().getParent()).setBackgroundDrawable(normalBackground);

		// Set on every drag start, so currentDrawable is non-null when onDrop runs.
		currentDrawable = this.getCompoundDrawables()[0];
		dragging = true;
		mode = 0;
		this.setTextColor(originalTextColor);
		((ViewGroup) this.getParent()).setVisibility(View.VISIBLE);
		if (getText().length() > 0) {
			if (isUninstallDrag(source, info)) {
				setText(R.string.delete_target_uninstall_container);
			} else {
				setText(R.string.delete_target_delete_container);
			}
		}

	}

	public void onDrop(DragObject d) {
		Logger.debug("homeapp", "delete completeDrop onDrop ====== 000000 ");
		/**
		 * 删除目标文件夹释放的时候
		 */
		DragLayer dragLayer = this.launcher.getDragLayer();
		android.graphics.Rect from = new android.graphics.Rect();
		android.graphics.Rect to = new android.graphics.Rect();

		dragLayer.getViewRectRelativeToSelf(d.dragView, from);
		dragLayer.getViewRectRelativeToSelf(this, to);
		int drawableWidth = this.currentDrawable.getIntrinsicWidth();
		int drawableHeight = this.currentDrawable.getIntrinsicHeight();
		// Target rect starts at the left padding plus half the width and is as wide as the
		// drawable.
		to.set(to.left + this.getPaddingLeft() + this.getWidth() / 2, to.top + this.getPaddingTop(), to.left + this.getPaddingLeft()
				+ drawableWidth + this.getWidth() / 2, to.bottom);
		// Centres the drag view on the drawable. With an 80px drag view and a 40px drawable, x
		// shifts by -20.
		to.offset(-(d.dragView.getMeasuredWidth() - drawableWidth) / 2,
				-(d.dragView.getMeasuredHeight() - drawableHeight) / 2);
		Logger.debug("homeapp", "delete completeDrop animateToTrashAndCompleteDrop ====== 000000 ");
		// Drag end is deferred before the animation starts; the runnable given to animateView
		// finishes the drop.
		super.dragController.deferOnDragEnd();
		CompleteDropRunnable onAnimationEndRunnable = new CompleteDropRunnable(this, d);
		Logger.debug("homeapp", "delete completeDrop animateToTrashAndCompleteDrop ====== 111111 ");
		// Shrinks to 0.1 scale with alpha 0.1 over dropAnimDuration.
		dragLayer.animateView(d.dragView, from, to, 0.1F, 0.1F, dropAnimDuration,
				new DecelerateInterpolator(2.0F), new DecelerateInterpolator(1.5F),
				onAnimationEndRunnable, false);

	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		/**
		 * 在这定义删除的样式
		 */
		this.originalTextColor = getTextColors();
		Logger.debug("homeapp", "delete completeDrop onFinishInflate ====== 111111 ");
		Resources r = this.getResources();
		this.hoverTextColor = r.getColor(R.color.delete_target_hover_tint);

		// The icon is tinted with the same color used for hover text.
		iconView.setColorFilter(new PorterDuffColorFilter(hoverTextColor, PorterDuff.Mode.SRC_ATOP));
		this.trashDrawable = r.getDrawable(R.drawable.bt_fun_uplods_b);
		this.hoverDrawable = r.getDrawable(R.drawable.delete_target_hover_icon);
		this.normalDrawable = r.getDrawable(R.drawable.delete_target_normal_icon);
		this.hoverBackground = r.getDrawable(R.drawable.hold_here_shape_red);
		this.normalBackground = r.getDrawable(R.drawable.hold_here_shape_blue);

		// In landscape on screens that are not large, the label is cleared and later label changes
		// skip empty text, so the button stays icon-only.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& !LauncherApplication.isScreenLarge()) {

			this.setText("");
		}
	}
}
