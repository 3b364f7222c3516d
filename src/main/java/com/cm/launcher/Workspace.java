/*
 * Lays out CellLayout pages side by side, each one screen wide, and shows one page by scrolling
 * this view to page × width. Touch handling drags the scroll; snapToPage then animates through the
 * Scroller that computeScroll drives, and every scroll change moves the wallpaper offset. Drags
 * started by startDrag run through the DragController with this view as both source and target:
 * onDragOver picks a layout and cell into mTargetCell and arms the page-turn and folder alarms,
 * onDrop acts on that cell, and onDropCompleted clears mDragCell. changeState snapshots each
 * page's properties into the mOld/mNew arrays that the transition handlers read; before the first
 * layout it only queues the state.
 */
package com.cm.launcher;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.cm.launcher.preference.LauncherPrefs;

import java.util.HashSet;

/**
 * The desktop pages: a horizontal row of CellLayouts, one shown at a time. A swipe moves to the
 * next or previous page, and the page shown is remembered (Launcher.getScreen). While wallpaper
 * scrolling is on, the wallpaper follows the pages. changeState zooms and fades the pages for the
 * drawer and the spring-loaded mode. Items dragged from it are dropped on its cells (a shortcut
 * held over another makes a folder of the two).
 */
public class Workspace extends ViewGroup implements DragSource, DraggableView {
	/**
	 * Shared with the state animation in changeState, so its zoom and fade use this easing.
	 */
	static final TimeInterpolator ANIMATION_INTERPOLATOR = new CompoundEaseInterpolator();
	private static final int SNAP_DURATION = 300;
	private static final int STATE_DURATION = 300;
	/** How long an icon must hover over another before a drop there makes a folder. */
	private static final int FOLDER_CREATION_DELAY = 250;
	/** How long a dragged item must be held near a side edge before the page turns that way. */
	private static final int PAGE_TURN_DELAY = 500;

	/**
	 * The constructor casts the context, so this view can only be inflated inside a Launcher.
	 */
	final Launcher mLauncher;
	final DragController mDragController;
	final WallpaperManager mWallpaperManager;
	/**
	 * Cached between attach and detach; the wallpaper calls return early while it is null.
	 */
	IBinder mWindowToken;
	int mWallpaperWidth;
	int mWallpaperHeight;
	boolean mScrollWallpaper;
	/** Set when the wallpaper offset is to be set again at the next layout. */
	boolean isFirst;

	/**
	 * Clamped to the page range whenever it is set through setCurrentPageIndex, and mirrored into
	 * Launcher.sScreen.
	 */
	int mCurrentPage;
	WorkspaceState mState = WorkspaceState.NORMAL;
	WorkspaceState mStateAfterFirstLayout;
	private boolean mFirstLayout = true;
	private boolean mSwitchStateAfterFirstLayout;

	/**
	 * 1 means no state transition is running; setBackCameraChangedListener keeps hardware layers
	 * on while it is below 1.
	 */
	float mTransitionProgress = 1.0F;
	boolean mFadeInAdjacentScreens;
	boolean mAnimatingViewIntoPlace;
	boolean mCreateUserFolderOnDrop;
	FolderRingAnimator mDragFolderRingAnimator;
	/**
	 * Written by findDropCell, then read by onDragOver and onDrop, and handed to setPendingAdd for
	 * drawer drops.
	 */
	final int[] mTargetCell = new int[2];
	/** The view being dragged from a page or the hotseat. */
	private View mDragCell;
	private final DelayedAction mFolderCreationAlarm = new DelayedAction();
	private final DelayedAction mPageTurnAlarm = new DelayedAction();
	/** The layout and cell last dragged over. */
	private CellLayout mDragOverLayout;
	private int mDragOverX;
	private int mDragOverY;

	/**
	 * Per-page snapshots filled by changeState and indexed by child position: the old values are
	 * read from each page at the call, and the new values are the targets handed to the transition
	 * handlers.
	 */
	float[] mOldTranslationXs;
	float[] mOldTranslationYs;
	float[] mOldScaleXs;
	float[] mOldScaleYs;
	float[] mOldBackgroundAlphas;
	float[] mOldBackgroundAlphaMultipliers;
	float[] mOldAlphas;
	float[] mOldRotations;
	float[] mOldRotationYs;
	float[] mNewTranslationXs;
	float[] mNewTranslationYs;
	float[] mNewScaleXs;
	float[] mNewScaleYs;
	float[] mNewBackgroundAlphas;
	float[] mNewBackgroundAlphaMultipliers;
	float[] mNewAlphas;
	float[] mNewRotations;
	float[] mNewRotationYs;

	private float mBackgroundAlpha;
	private boolean mShowIndicator = true;
	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mFlingVelocity;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	/**
	 * True once a horizontal move passes the touch slop, or when a down lands during a running
	 * snap; while it is true the touch is intercepted and moves the pages.
	 */
	private boolean mScrolling;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLauncher = (Launcher) context;
		mDragController = new DragController(mLauncher);
		mWallpaperManager = WallpaperManager.getInstance(context);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// A fling must beat four times the system minimum before it forces a page change, so
		// slower releases fall back to the nearest page.
		mFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		// A page remembered from an earlier instance wins over the default screen preference; it
		// is not clamped here, but the first layout passes it through setCurrentPage.
		mCurrentPage = Launcher.sScreen >= 0 ? Launcher.sScreen : LauncherPrefs.getDefaultScreen(context);
	}

	View getPageAt(int index) {
		return getChildAt(index);
	}

	int getCurrentPage() {
		return mCurrentPage;
	}

	/** Shows the page at once. */
	void setCurrentPage(int page) {
		// Stops any running snap, so computeScroll cannot pull the view back toward the old
		// target.
		mScroller.forceFinished(true);
		setCurrentPageIndex(page);
		// scrollTo triggers onScrollChanged, which moves the wallpaper as well.
		scrollTo(mCurrentPage * getWidth(), 0);
	}

	/** Scrolls to the page. */
	void snapToPage(int page) {
		setCurrentPageIndex(page);
		// Animates from the current scroll, so a snap started mid-drag continues from where the
		// finger left the pages.
		mScroller.startScroll(getScrollX(), 0, mCurrentPage * getWidth() - getScrollX(), 0, SNAP_DURATION);
		invalidate();
	}

	private void setCurrentPageIndex(int page) {
		// Asking for page 7 of 5 gives 4; with no pages the clamp yields 0.
		mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		// Kept in a static so that a new Workspace starts on this page.
		Launcher.sScreen = mCurrentPage;
	}

	@Override
	public void computeScroll() {
		// Each frame advances the Scroller and asks for another frame until the snap ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateWallpaperOffset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every page is measured to exactly the workspace's inner size, so each one fills a
		// screen.
		int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i × width, which is why a scrollX of page × width shows that page.
			int left = i * width + getPaddingLeft();
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		// The saved page is applied only once a width and pages exist; before that, scrollTo would
		// land at 0 whatever the page.
		if (mFirstLayout && width > 0 && getChildCount() > 0) {
			mFirstLayout = false;
			setCurrentPage(mCurrentPage);
			if (mSwitchStateAfterFirstLayout) {
				mSwitchStateAfterFirstLayout = false;
				// A state asked for before this layout is handled from a posted runnable, after
				// this layout pass ends.
				post(new ChangeStateAfterLayoutRunnable(this));
			}
		} else if (changed) {
			// A size change would leave the scroll at a multiple of the old width, so the page is
			// shown again at the new width.
			setCurrentPage(mCurrentPage);
		}
		if (isFirst) {
			isFirst = false;
			updateWallpaperOffset();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// A down during a running snap is intercepted at once, so a finger can catch a moving
			// page.
			mScrolling = !mScroller.isFinished() && mScroller.timePassed() < mScroller.getDuration();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mScrolling = true;
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			checkSwipe(ev);
			mScrolling = false;
			releaseVelocityTracker();
			break;
		}
		// Returning true takes the rest of the gesture away from the child icons.
		return mScrolling;
	}

	/** Drags the pages with the finger; on release snaps to the page flung to or mostly shown. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			if (!mScrolling && Math.abs(x - mDownX) > mTouchSlop) {
				mScrolling = true;
			}
			if (mScrolling) {
				// The scroll stays between 0 and the start of the last page; for example, 3 pages
				// of 1080 px allow 0 to 2160.
				int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
				// A finger moving left (x below mLastX) raises scrollX and reveals the next page.
				scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) (mLastX - x))), 0);
				mLastX = x;
				// Any drag brings back an indicator hidden by hideScrollingIndicator.
				mShowIndicator = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			checkSwipe(ev);
			if (mScrolling && getWidth() > 0) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				// Picks the page whose centre is nearest. With width 1080, current page 1 and
				// scrollX 900, (900+540)/1080 gives 1, but a fast fling to the right then makes it
				// min(1, 0) = 0.
				int page = (getScrollX() + getWidth() / 2) / getWidth();
				// Speed and the net direction from the down point must agree, so a fling back
				// against the drag falls to the nearest page.
				if (velocity > mFlingVelocity && ev.getX() > mDownX) {
					page = Math.min(page, mCurrentPage - 1);
				} else if (velocity < -mFlingVelocity && ev.getX() < mDownX) {
					page = Math.max(page, mCurrentPage + 1);
				}
				// snapToPage clamps, so a fling past the first or last page stays there.
				snapToPage(page);
			}
			mScrolling = false;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				// A cancelled drag returns to the page it started from.
				snapToPage(mCurrentPage);
			}
			mScrolling = false;
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	/** A finger lifted after moving mostly up or down, not across the pages: the launcher's swipe. */
	private void checkSwipe(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		// Only a lift that never became a page drag counts. With a slop of 16 px it needs more
		// than 64 px of vertical travel, and more than the horizontal travel; upward (dy < 0)
		// passes true.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mScrolling && Math.abs(dy) > 4 * mTouchSlop
				&& Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
			mLauncher.onSwipe(dy < 0);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		// Obtained lazily on the first event and recycled on up or cancel, so each gesture gets a
		// fresh tracker.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Puts the view on the cells of the page screen (container -100) or of the hotseat (-200);
	 * taken cells move it to the first free ones, and a full layout drops it.
	 */
	void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY, boolean insert) {
		CellLayout layout;
		// Any container other than -200 is taken as a page, and a screen outside the page range
		// adds nothing.
		if (container == -200) {
			layout = mLauncher.getHotseat().getLayout();
		} else if (screen >= 0 && screen < getChildCount()) {
			layout = (CellLayout) getChildAt(screen);
		} else {
			return;
		}
		// The stored cells are kept when free; otherwise findVacantCell chooses, and a null from
		// it means the view is not added.
		if (!layout.isVacant(x, y, spanX, spanY)) {
			int[] cell = layout.findVacantCell(spanX, spanY);
			if (cell == null) {
				return;
			}
			x = cell[0];
			y = cell[1];
		}
		// With insert the view goes first among the layout's children, otherwise last.
		layout.addViewToCellLayout(child, insert ? 0 : -1, x, y, spanX, spanY);
		// Draggable children are registered so they can take drops themselves.
		if (child instanceof DraggableView) {
			mDragController.addDropTarget((DraggableView) child);
		}
	}

	/** The view on a page or the hotseat whose tag is tag, or null. */
	View getViewForTag(Object tag) {
		// Runs one step past the pages, where index getChildCount stands for the hotseat layout.
		// Tags are compared by identity, not by equals.
		for (int i = 0; i <= getChildCount(); i++) {
			ViewGroup layout = i < getChildCount() ? (ViewGroup) getChildAt(i) : mLauncher.getHotseat().getLayout();
			for (int j = 0; j < layout.getChildCount(); j++) {
				if (layout.getChildAt(j).getTag() == tag) {
					return layout.getChildAt(j);
				}
			}
		}
		return null;
	}

	Folder getOpenFolder() {
		DragLayer dragLayer = mLauncher.getDragLayer();
		for (int i = 0; i < dragLayer.getChildCount(); i++) {
			if (dragLayer.getChildAt(i) instanceof Folder) {
				return (Folder) dragLayer.getChildAt(i);
			}
		}
		return null;
	}

	/** Shows a resize frame for the widget view on the layout. */
	void addResizeFrame(CellLayout layout, View hostView, long container, int screen) {
		post(new DragLayerPlaceRunnable(this, (ItemInfo) hostView.getTag(), (WidgetHostView) hostView, layout));
	}

	/** Starts dragging the long-pressed view of a page or the hotseat. */
	void startDrag(View child) {
		// Kept until onDropCompleted so that onDragOver and onDrop can tell the dragged view from
		// the one under it.
		mDragCell = child;
		mDragController.startDrag(child, this, child.getTag());
	}

	@Override
	public boolean isDropEnabled() {
		return true;
	}

	@Override
	public boolean acceptDrop(DragObject d) {
		return true;
	}

	@Override
	public void onDragEnter(DragObject d) {
	}

	/**
	 * Holding the item in the strip beside a page shrunk to 0.8 (a tenth of the width at either
	 * side) turns to the page that way after a moment; hovering a shortcut over another one or
	 * over a folder shows the folder ring after a moment.
	 */
	@Override
	public void onDragOver(DragObject d) {
		// Gives -1 inside the left tenth of the workspace width, 1 inside the right tenth, else 0;
		// with width 1080, d.x = 90 gives -1.
		int side = d.x < getWidth() / 10 ? -1 : d.x > getWidth() * 9 / 10 ? 1 : 0;
		if (side == 0) {
			mPageTurnAlarm.cancel();
		} else if (!mPageTurnAlarm.isPending()) {
			mPageTurnAlarm.setCallback(() -> snapToPage(mCurrentPage + side));
			mPageTurnAlarm.schedule(PAGE_TURN_DELAY);
		}
		CellLayout layout = getDropLayout(d);
		findDropCell(layout, d);
		// For the same cell as the last call it returns early, so the folder timer keeps running
		// instead of restarting on every move.
		if (layout == mDragOverLayout && mTargetCell[0] == mDragOverX && mTargetCell[1] == mDragOverY) {
			return;
		}
		clearDragOver();
		mDragOverLayout = layout;
		mDragOverX = mTargetCell[0];
		mDragOverY = mTargetCell[1];
		View under = layout.getChildAt(mDragOverX, mDragOverY);
		// The folder timer is armed only when a dragged AppEntry is over a different view tagged
		// as a shortcut or a folder.
		if (d.dragInfo instanceof AppEntry && under != null && under != mDragCell
				&& (under.getTag() instanceof AppEntry || under.getTag() instanceof CustomItemInfo)) {
			mFolderCreationAlarm.setCallback(new FolderRingStartCallback(this, layout, mDragOverX, mDragOverY));
			mFolderCreationAlarm.schedule(FOLDER_CREATION_DELAY);
		}
	}

	/** Leaving drops the ring; the one of a drop stays known to onDrop. */
	@Override
	public void onDragExit(DragObject d) {
		// clearDragOver resets the flag, so it is read first; only an exit that is part of a
		// finished drop keeps it for onDrop.
		boolean createFolder = mCreateUserFolderOnDrop;
		mPageTurnAlarm.cancel();
		clearDragOver();
		mCreateUserFolderOnDrop = d.dragComplete && createFolder;
	}

	private void clearDragOver() {
		// A pending folder ring is cancelled whenever the target cell changes.
		mFolderCreationAlarm.cancel();
		if (mDragOverLayout != null) {
			mDragOverLayout.onDragExit();
		}
		mDragOverLayout = null;
		mCreateUserFolderOnDrop = false;
	}

	/**
	 * A pending item is handed to the launcher; an app from the drawer becomes a shortcut there; a
	 * shortcut on a ringed one makes a folder of the two, on a ringed folder goes into it; else the
	 * view moves to the free cells under it, and its row says so.
	 */
	@Override
	public void onDrop(DragObject d) {
		// The cell is found again from the drop point rather than taken from the last onDragOver.
		CellLayout layout = getDropLayout(d);
		findDropCell(layout, d);
		int x = mTargetCell[0];
		int y = mTargetCell[1];
		// Uses the same container codes as addInScreen: -200 for the hotseat, -100 for the pages.
		long container = layout == mLauncher.getHotseat().getLayout() ? -200 : -100;
		int screen = indexOfChild(layout);
		if (d.dragInfo instanceof LauncherItem) {
			// Runs at once on this thread, not posted.
			new AddItemFromDropRunnable(this, (LauncherItem) d.dragInfo, container, screen, layout).run();
			return;
		}
		if (d.dragInfo instanceof AppInfo) {
			// The target is recorded before the pending item is added, so the launcher knows where
			// to place it.
			mLauncher.setPendingAdd(container, screen, mTargetCell);
			mLauncher.addPendingItem(((AppInfo) d.dragInfo).createShortcut());
			return;
		}
		ItemInfo item = (ItemInfo) d.dragInfo;
		View under = layout.getChildAt(x, y);
		// The flag is consumed here, so a later drop cannot make a folder without a new hover.
		boolean createFolder = mCreateUserFolderOnDrop;
		mCreateUserFolderOnDrop = false;
		// under != mDragCell stops a shortcut from making a folder with itself when it is dropped
		// back in place.
		if (createFolder && under != null && under != mDragCell && under.getTag() instanceof AppEntry
				&& item instanceof AppEntry) {
			createUserFolder(under, container, screen, x, y);
			return;
		}
		if (createFolder && under != null && under.getTag() instanceof CustomItemInfo && item instanceof AppEntry) {
			addToFolder(mDragCell, (CustomItemInfo) under.getTag());
			return;
		}
		// Items dragged from other sources have no view on this workspace to move.
		if (mDragCell == null) {
			return;
		}
		CellLayout from = (CellLayout) mDragCell.getParent();
		// The dragged view's own cells are freed only for the check, so it can move onto cells it
		// partly covers, such as a 2x1 item shifting one cell right. They are marked again before
		// any return.
		from.markCellsUnoccupied(mDragCell);
		boolean vacant = layout.isVacant(x, y, item.spanX, item.spanY);
		from.markCellsOccupied(mDragCell);
		// An occupied target leaves the view in its old cells.
		if (!vacant) {
			return;
		}
		from.removeView(mDragCell);
		// Added as the last child of the target layout, which may be the same layout it left.
		layout.addViewToCellLayout(mDragCell, -1, x, y, item.spanX, item.spanY);
		item.container = container;
		item.screen = screen;
		item.cellX = x;
		item.cellY = y;
		// Persists the new container, screen and cell.
		LauncherModel.updateItem(mLauncher, item);
	}

	/** A new folder in the cell of under holds its shortcut and the dragged one. */
	private void createUserFolder(View under, long container, int screen, int x, int y) {
		CustomItemInfo folder = new CustomItemInfo();
		folder.title = getContext().getString(R.string.folder_name);
		folder.container = container;
		folder.screen = screen;
		folder.cellX = x;
		folder.cellY = y;
		// The folder takes under's cell and is written before the shortcuts, so addToFolder reads
		// folder.id only after this call.
		mLauncher.addItemToDatabase(folder);
		// The shortcut under the drop goes in first, then the dragged one.
		for (View view : new View[] { under, mDragCell }) {
			addToFolder(view, folder);
		}
		// Registered in Launcher.sFolders by id before bindItem shows its icon.
		Launcher.sFolders.put(folder.id, folder);
		mLauncher.bindItem(folder);
	}

	/** The shortcut of the view leaves its cell for the folder. */
	private void addToFolder(View view, CustomItemInfo folder) {
		// The view's tag must be an AppEntry, or the cast throws.
		AppEntry entry = (AppEntry) view.getTag();
		((ViewGroup) view.getParent()).removeView(view);
		// The container becomes the folder id, so the shortcut's stored row now points into the
		// folder.
		entry.container = folder.id;
		LauncherModel.updateItem(mLauncher, entry);
		folder.add(entry);
	}

	/** A view dropped elsewhere leaves its cell (a folder's icon is then marked removed). */
	@Override
	public void onDropCompleted(View target, DragObject d, boolean success) {
		// Only drags started by startDrag have a view to settle.
		if (mDragCell == null) {
			return;
		}
		// Drops on this workspace were already moved by onDrop, and a view that is no longer
		// attached is left alone.
		if (success && target != this && mDragCell.getParent() != null) {
			((ViewGroup) mDragCell.getParent()).removeView(mDragCell);
			if (d.dragInfo instanceof CustomItemInfo) {
				((CustomItemInfo) d.dragInfo).iconRemoved = true;
			}
		}
		// Restored whether or not the drop succeeded, and the view is forgotten before the next
		// drag.
		mDragCell.setVisibility(View.VISIBLE);
		mDragCell = null;
	}

	/** The hotseat when the drag view is over it, else the page shown. */
	private CellLayout getDropLayout(DragObject d) {
		CellLayout hotseat = mLauncher.getHotseat().getLayout();
		Rect r = new Rect();
		// The hotseat rectangle and the drag point are both in drag layer coordinates, so they can
		// be tested against each other directly.
		mLauncher.getDragLayer().getViewRectRelativeToSelf(hotseat, r);
		return r.contains(d.x, d.y) ? hotseat : (CellLayout) getChildAt(mCurrentPage);
	}

	/** Puts in mTargetCell the cell where the dragged item's span centred on the drag view starts. */
	private void findDropCell(CellLayout layout, DragObject d) {
		Rect r = new Rect();
		mLauncher.getDragLayer().getViewRectRelativeToSelf(layout, r);
		// Drags that are not an ItemInfo count as one cell.
		int spanX = d.dragInfo instanceof ItemInfo ? ((ItemInfo) d.dragInfo).spanX : 1;
		int spanY = d.dragInfo instanceof ItemInfo ? ((ItemInfo) d.dragInfo).spanY : 1;
		// Kept at least 1, so a layout without cell sizes yet cannot cause a division by zero.
		int cellWidth = Math.max(1, layout.getCellWidth());
		int cellHeight = Math.max(1, layout.getCellHeight());
		// Undoes the layout's scale, then offsets by half the span so the item's centre follows
		// the finger. With scale 1, no padding, 200 px cells, span 2 and the finger at 450 px,
		// (450 − 200)/200 = 1.25 rounds to column 1.
		int x = Math.round(((d.x - r.left) / layout.getScaleX() - layout.getPaddingLeft() - spanX * cellWidth / 2.0F) / cellWidth);
		int y = Math.round(((d.y - r.top) / layout.getScaleY() - layout.getPaddingTop() - spanY * cellHeight / 2.0F) / cellHeight);
		// Clamped so the whole span fits; with 4 columns and span 2, the start is at most 2.
		mTargetCell[0] = Math.max(0, Math.min(x, layout.getCountX() - spanX));
		mTargetCell[1] = Math.max(0, Math.min(y, layout.getCountY() - spanY));
	}

	/** Drops the shortcuts and widgets of the packages from every page and the hotseat. */
	void removeItemsByPackageName(HashSet<String> packageNames) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
		// One pass per page plus a last one for the hotseat, as in getViewForTag.
		for (int i = 0; i <= getChildCount(); i++) {
			CellLayout layout = i < getChildCount() ? (CellLayout) getChildAt(i) : mLauncher.getHotseat().getLayout();
			new RemovePackageItemsTask(this, layout, packageNames, widgetManager, layout).run();
		}
	}

	/**
	 * Zooms and fades the pages: NORMAL full size, SPRING_LOADED shrunk on a light background,
	 * SMALL (under the drawer) and NORMAL_HIDE faded out and then gone. Before the first layout
	 * the state is kept for after it.
	 */
	void changeState(WorkspaceState state, boolean animated) {
		// Before the first layout the widths are zero, so only the state is stored, and onLayout
		// posts it later.
		if (mFirstLayout) {
			mSwitchStateAfterFirstLayout = true;
			mStateAfterFirstLayout = state;
			return;
		}
		mState = state;
		boolean hide = state == WorkspaceState.SMALL || state == WorkspaceState.NORMAL_HIDE;
		// Targets: SPRING_LOADED 0.8 and opaque, SMALL 0.6 and faded out, NORMAL_HIDE full size
		// but faded out, NORMAL 1 and opaque.
		float scale = state == WorkspaceState.SPRING_LOADED ? 0.8F : state == WorkspaceState.SMALL ? 0.6F : 1.0F;
		float backgroundAlpha = state == WorkspaceState.SPRING_LOADED ? 1.0F : 0.0F;
		int count = getChildCount();
		// The arrays are reallocated only when the page count changes, so repeated calls reuse
		// them.
		if (mOldAlphas == null || mOldAlphas.length != count) {
			mOldTranslationXs = new float[count];
			mOldTranslationYs = new float[count];
			mOldScaleXs = new float[count];
			mOldScaleYs = new float[count];
			mOldBackgroundAlphas = new float[count];
			mOldBackgroundAlphaMultipliers = new float[count];
			mOldAlphas = new float[count];
			mOldRotations = new float[count];
			mOldRotationYs = new float[count];
			mNewTranslationXs = new float[count];
			mNewTranslationYs = new float[count];
			mNewScaleXs = new float[count];
			mNewScaleYs = new float[count];
			mNewBackgroundAlphas = new float[count];
			mNewBackgroundAlphaMultipliers = new float[count];
			mNewAlphas = new float[count];
			mNewRotations = new float[count];
			mNewRotationYs = new float[count];
		}
		for (int i = 0; i < count; i++) {
			CellLayout cl = (CellLayout) getPageAt(i);
			// Current values are captured as the start, so an animation interrupted midway starts
			// from where the pages are.
			mOldTranslationXs[i] = cl.getTranslationX();
			mOldTranslationYs[i] = cl.getTranslationY();
			mOldScaleXs[i] = cl.getScaleX();
			mOldScaleYs[i] = cl.getScaleY();
			mOldBackgroundAlphas[i] = cl.getBackgroundAlpha();
			mOldBackgroundAlphaMultipliers[i] = cl.getBackgroundAlphaMultiplier();
			mOldAlphas[i] = cl.getAlpha();
			mOldRotations[i] = cl.getRotation();
			mOldRotationYs[i] = cl.getRotationY();
			mNewScaleXs[i] = scale;
			mNewScaleYs[i] = scale;
			mNewBackgroundAlphas[i] = backgroundAlpha;
			mNewBackgroundAlphaMultipliers[i] = 1.0F;
			mNewAlphas[i] = hide ? 0.0F : 1.0F;
		}
		if (!hide) {
			// Made visible before animating so the fade-in can be seen; when hiding, the hide flag
			// goes to PageFadeListener instead.
			setVisibility(View.VISIBLE);
		}
		PageTransitionHandler transition = new PageTransitionHandler(this);
		PageRotationHandler rotation = new PageRotationHandler(this);
		if (animated) {
			ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(STATE_DURATION);
			anim.setInterpolator(ANIMATION_INTERPOLATOR);
			anim.addUpdateListener(transition);
			anim.addUpdateListener(rotation);
			anim.addListener(new PageFadeListener(this, state == WorkspaceState.NORMAL, hide));
			anim.start();
			// The background starts from its current value, so a reversal midway does not jump.
			ValueAnimator background = ValueAnimator.ofFloat(mBackgroundAlpha, backgroundAlpha).setDuration(STATE_DURATION);
			background.addUpdateListener(new BackgroundAlphaListener(this));
			background.start();
		} else {
			// Without animation the handlers are applied at full progress, so the pages jump
			// straight to the targets.
			transition.applyProgress(0.0F, 1.0F);
			rotation.applyProgress(0.0F, 1.0F);
			setBackgroundAlpha(backgroundAlpha);
			if (hide) {
				setVisibility(View.GONE);
			}
		}
	}

	/** Dims what lies behind the pages (alpha 1: the spring-loaded look). */
	void setBackgroundAlpha(float alpha) {
		mBackgroundAlpha = alpha;
		invalidate();
	}

	/** Pages draw through hardware layers while a transition or a drop animation runs. */
	void setBackCameraChangedListener() {
		// Layers stay on during a state change or while a view animates into place, and are off
		// otherwise.
		updateChildrenLayersEnabled(mTransitionProgress < 1.0F || mAnimatingViewIntoPlace);
	}

	void updateChildrenLayersEnabled(boolean enable) {
		int type = enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
		for (int i = 0; i < getChildCount(); i++) {
			// setLayerType is called only on a change, so pages whose type already matches keep
			// their layers.
			if (getChildAt(i).getLayerType() != type) {
				getChildAt(i).setLayerType(type, null);
			}
		}
	}

	void buildPageHardwareLayers() {
		// Building a layer needs the view to be attached to a window.
		if (getWindowToken() == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getLayerType() == View.LAYER_TYPE_HARDWARE) {
				getChildAt(i).buildLayer();
			}
		}
	}

	void hideScrollingIndicator() {
		mShowIndicator = false;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mBackgroundAlpha > 0) {
			// The dimming scales with mBackgroundAlpha, so 0.5 gives half of 0x60.
			canvas.drawARGB((int) (mBackgroundAlpha * 0x60), 0, 0, 0);
		}
		super.dispatchDraw(canvas);
		int count = getChildCount();
		// The dots show only in NORMAL and with more than one page.
		if (mShowIndicator && count > 1 && mState == WorkspaceState.NORMAL) {
			float radius = 3 * getResources().getDisplayMetrics().density;
			float y = getHeight() - getPaddingBottom() - 3 * radius;
			// The scroll is added because the canvas uses scrolled coordinates. Dots are 4 radii
			// apart and centred, so 3 dots at radius 6 sit at centre −24, centre and centre +24.
			float x = getScrollX() + getWidth() / 2.0F - (count - 1) * 2 * radius;
			for (int i = 0; i < count; i++) {
				mIndicatorPaint.setColor(i == mCurrentPage ? 0xFFFFFFFF : 0x80FFFFFF);
				canvas.drawCircle(x + i * 4 * radius, y, radius, mIndicatorPaint);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mWindowToken = getWindowToken();
		// Posted, so the wallpaper update runs after the attach returns.
		post(new WallpaperOffsetUpdater(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mWindowToken = null;
	}

	/** Moves the wallpaper with the pages while wallpaper scrolling is on. */
	private void updateWallpaperOffset() {
		int count = getChildCount();
		// Fewer than two pages would divide by zero below, and without a window token the manager
		// cannot be told.
		if (!mScrollWallpaper || mWindowToken == null || count < 2 || getWidth() == 0) {
			return;
		}
		// The fraction of the total scroll: 5 pages of 1080 px at scrollX 2160 give 2160/4320 =
		// 0.5, with steps of 1/4.
		float x = getScrollX() / (float) (getWidth() * (count - 1));
		mWallpaperManager.setWallpaperOffsetSteps(1.0F / (count - 1), 0);
		mWallpaperManager.setWallpaperOffsets(mWindowToken, Math.max(0, Math.min(1, x)), 0);
	}

	void centerWallpaperOffset() {
		if (mWindowToken != null) {
			// 0.5 is the middle of the wallpaper.
			mWallpaperManager.setWallpaperOffsets(mWindowToken, 0.5F, 0);
		}
	}

	/** Asks for a wallpaper twice as wide as the screen's short side, as high as its long side. */
	void setWallpaperDimension() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A 1080×1920 screen gives 2160×1920 in either orientation.
		mWallpaperWidth = 2 * Math.min(dm.widthPixels, dm.heightPixels);
		mWallpaperHeight = Math.max(dm.widthPixels, dm.heightPixels);
		// The dimensions are handed to WallpaperDimensionThread, which runs on a new thread.
		new WallpaperDimensionThread(this, "setWallpaperDimension").start();
	}

	/** Applies the wallpaper scrolling setting again, after it changed. */
	public void updateWallpaperDimension() {
		new WallpaperOffsetUpdater(this).run();
	}

	boolean getPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
