/*
 * Runs a drag from start to drop. DragLayer passes every touch through onInterceptTouchEvent,
 * which records where a press lands. startDrag draws the view into a bitmap, adds that picture to
 * the drag layer over the view, hides the view and notifies the bar targets. While dragging, each
 * move shifts the picture by the finger's offset from that press and sends enter, over and exit
 * calls to the targets. Release drops on the target under the finger, cancel aborts, and both end
 * the drag. A target that animates can defer the end until onDeferredEndDrag.
 */
package com.cm.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Runs drags: a picture of the long-pressed item follows the finger, the drop target under the
 * finger hears of it entering, moving and leaving, and on release takes the drop if it accepts it.
 * The drag layer hands it the touch events (in its own coordinates).
 */
class DragController {
	final Launcher launcher;
	final ArrayList<DraggableView> dropTargets = new ArrayList<DraggableView>();
	/** The bar's targets, told when a drag starts and ends. */
	final ArrayList<ButtonDropTarget> listeners = new ArrayList<ButtonDropTarget>();
	/**
	 * Used only to dismiss the quick-action popup once the finger has moved far enough.
	 */
	private final int touchSlop;
	private DragObject dragObject;
	/**
	 * The target that last got onDragEnter, so it gets onDragExit when the finger leaves it.
	 */
	private DraggableView lastTarget;
	/**
	 * Set by deferOnDragEnd; while it is set, endDrag keeps the drag image in deferredDragView
	 * instead of removing it.
	 */
	private boolean deferEndDrag;
	private View deferredDragView;
	private float downX;
	private float downY;
	private int startCenterX;
	private int startCenterY;

	DragController(Launcher launcher) {
		this.launcher = launcher;
		touchSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
	}

	void addDropTarget(DraggableView target) {
		dropTargets.add(target);
	}

	void removeDropTarget(DraggableView target) {
		dropTargets.remove(target);
	}

	boolean isDragging() {
		return dragObject != null;
	}

	/** Starts dragging the view's item from the point last touched (the view's centre if outside it). */
	void startDrag(View v, DragSource source, Object info) {
		DragLayer layer = launcher.getDragLayer();
		Rect r = new Rect();
		layer.getViewRectRelativeToSelf(v, r);
		// A zero width or height would make createBitmap throw, so the size is at least 1 px.
		int w = Math.max(1, v.getWidth());
		int h = Math.max(1, v.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Undoes the view's scroll so the bitmap shows what the view shows on screen.
		canvas.translate(-v.getScrollX(), -v.getScrollY());
		v.draw(canvas);
		ImageView dragView = new ImageView(launcher);
		dragView.setImageBitmap(bitmap);
		DragLayer.LayoutParams lp = new DragLayer.LayoutParams(w, h);
		// customPosition makes DragLayer.onLayout keep the picture at the view's place.
		lp.customPosition = true;
		lp.x = r.left;
		lp.y = r.top;
		layer.addView(dragView, lp);
		// Measured and laid out at once, so the picture has its size before the next layout pass.
		dragView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		dragView.layout(r.left, r.top, r.left + w, r.top + h);
		// Example: view rect (100,200)-(300,400) and a press at (50,50) gives downX 200, downY
		// 300, the centre.
		if (!r.contains((int) downX, (int) downY)) {
			downX = r.centerX();
			downY = r.centerY();
		}
		// The drop point follows the view's centre, not the finger. Example: centre (200,300) and
		// a finger moved by +40,-10 gives d.x 240, d.y 290.
		startCenterX = r.left + w / 2;
		startCenterY = r.top + h / 2;
		dragObject = new DragObject();
		dragObject.dragInfo = info;
		dragObject.dragSource = source;
		dragObject.dragView = dragView;
		dragObject.x = startCenterX;
		dragObject.y = startCenterY;
		// The original view stays hidden; this class never makes it visible again.
		v.setVisibility(View.INVISIBLE);
		// The list is copied so a listener may unregister during the callback without breaking the
		// loop.
		for (ButtonDropTarget listener : new ArrayList<ButtonDropTarget>(listeners)) {
			listener.onDragStart(source, info, 0);
		}
	}

	/** Remembers where a touch starts; true while a drag runs. */
	boolean onInterceptTouchEvent(MotionEvent ev) {
		// A press is recorded only when no drag runs, so a second finger cannot move the origin.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isDragging()) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// While dragging, DragLayer takes every touch and forwards it to onTouchEvent.
		return isDragging();
	}

	void onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			move(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			move(ev.getX(), ev.getY());
			// The target is hit-tested at the finger, not at d.x and d.y.
			drop((int) ev.getX(), (int) ev.getY());
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (lastTarget != null) {
				lastTarget.onDragExit(dragObject);
			}
			// A cancelled drag is reported with a null target and not accepted.
			dragObject.dragSource.onDropCompleted(null, dragObject, false);
			endDrag();
			break;
		}
	}

	private void move(float x, float y) {
		DragObject d = dragObject;
		d.dragView.setTranslationX(x - downX);
		d.dragView.setTranslationY(y - downY);
		d.x = startCenterX + (int) (x - downX);
		d.y = startCenterY + (int) (y - downY);
		// Example: a 6 px, 8 px offset is 10 px by hypot; if that exceeds the slop, the popup
		// closes.
		if (Launcher.qa != null && Launcher.qa.isShowing() && Math.hypot(x - downX, y - downY) > touchSlop) {
			Launcher.qa.dismiss();
		}
		DraggableView target = findDropTarget((int) x, (int) y);
		// The old target gets its exit before the new one gets its enter; onDragOver follows on
		// every move.
		if (target != lastTarget) {
			if (lastTarget != null) {
				lastTarget.onDragExit(d);
			}
			if (target != null) {
				target.onDragEnter(d);
			}
			lastTarget = target;
		}
		if (target != null) {
			target.onDragOver(d);
		}
	}

	private void drop(int x, int y) {
		DragObject d = dragObject;
		DraggableView target = findDropTarget(x, y);
		boolean accepted = false;
		if (target != null) {
			// dragComplete is set before onDragExit, so during that call the target can tell that
			// the drag is ending.
			d.dragComplete = true;
			target.onDragExit(d);
			if (target.acceptDrop(d)) {
				target.onDrop(d);
				accepted = true;
			}
		}
		// The target may be null; the source then gets a null view and false.
		d.dragSource.onDropCompleted((View) target, d, accepted);
	}

	/** The enabled target shown under the point, the one registered last first. */
	private DraggableView findDropTarget(int x, int y) {
		DragLayer layer = launcher.getDragLayer();
		Rect hit = new Rect();
		Rect self = new Rect();
		// Searched from the end, so where targets overlap the one added last wins.
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			DraggableView target = dropTargets.get(i);
			View view = (View) target;
			if (!view.isShown() || !target.isDropEnabled()) {
				continue;
			}
			target.getHitRect(hit);
			layer.getViewRectRelativeToSelf(view, self);
			// The hit rect is in parent coordinates; shifting it by layer position minus
			// getLeft/getTop gives layer coordinates. Example: left 10 in the parent and 110 in
			// the layer adds 100.
			hit.offset(self.left - view.getLeft(), self.top - view.getTop());
			if (hit.contains(x, y)) {
				return target;
			}
		}
		return null;
	}

	private void endDrag() {
		View dragView = dragObject.dragView;
		// Cleared first, so isDragging is false while listeners handle onDragEnd.
		dragObject = null;
		lastTarget = null;
		if (deferEndDrag) {
			deferredDragView = dragView;
		} else {
			finishDrag(dragView);
		}
	}

	/** A target that animates the drop calls this in onDrop; onDeferredEndDrag then ends the drag. */
	void deferOnDragEnd() {
		deferEndDrag = true;
	}

	void onDeferredEndDrag() {
		deferEndDrag = false;
		// With nothing deferred, listeners are still told the drag ended and no view is removed.
		finishDrag(deferredDragView);
		deferredDragView = null;
	}

	private void finishDrag(View dragView) {
		for (ButtonDropTarget listener : new ArrayList<ButtonDropTarget>(listeners)) {
			listener.onDragEnd();
		}
		if (dragView != null) {
			launcher.getDragLayer().removeView(dragView);
		}
	}
}
