/*
 * Lays its children out side by side as full-width pages and lets the user drag between them,
 * snapping to a page when the finger lifts. Touch events move the content with scrollBy.
 * snapToScreen then starts a Scroller animation, which computeScroll plays frame by frame. The
 * page index is kept in currentScreen and reported to a PageChangeListener when a snap begins.
 * Page n sits at a scroll offset of n times the view width.
 */
package com.cm.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
    private Scroller scroller;
    /**
     * Index of the page shown or being animated to; it is set as soon as a snap starts, not when
     * it ends.
     */
    private int currentScreen;
    private int defaultScreen = 0;
    private float lastTouchX;
    private VelocityTracker velocityTracker;
    private PageChangeListener pageChangeListener;

    
    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

 
    private void init(Context context) {
        currentScreen = defaultScreen;
        
        // A decelerating interpolator with factor 2 makes each snap start fast and slow down
        // sharply near the end.
        DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0f);
        scroller = new Scroller(context, interpolator);
    }

    private void snapToScreen(int whichScreen) {
        // Clamps to a valid page, so −1 becomes 0; with no children the upper bound is −1 and the
        // result is 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // If the view already sits on the target page, nothing happens, not even a listener call.
        if (getScrollX() != (whichScreen * getWidth())) {
            int delta = whichScreen * getWidth() - getScrollX();
            // Animates over 550 ms from the current offset by delta; for example, width 720,
            // target page 1 and scrollX 500 give a delta of 220.
            scroller.startScroll(getScrollX(), 0, delta, 0, 550);
            currentScreen = whichScreen;
            invalidate();
            if(pageChangeListener!=null){
            	pageChangeListener.onPageSelected(currentScreen);
            }
        }
    }
    public final void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
    	this.pageChangeListener = onPageChangeListener;
    }
    
    @Override
    public void computeScroll() {
        // Runs on each draw while the animation is in progress; postInvalidate asks for another
        // frame until computeScrollOffset reports it finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are repositioned only when the layout's size or position changed.
        if (changed) {
            int childLeft = 0;
            final int count = getChildCount();

            for (int i = 0; i < count; i++) {
                final View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    // GONE children take no horizontal space, so the pages after them shift left.
                    childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is measured with the parent's own specs, so every page is as wide as this
            // view.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        // Re-applies the current page's offset so that, after a width change, the same page stays
        // in view.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
            }
            // Touching during an animation stops it where it is, so the drag continues from that
            // offset.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;
            break;

        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves left, which scrolls toward later pages.
            int deltaX = (int) (lastTouchX - x);
            
            
            if (canMove(deltaX)) {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // lastTouchX is updated only when the move is applied, so a blocked drag keeps
                // measuring from the old position.
                lastTouchX = x;
                scrollBy(deltaX, 0);
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            int velocityX = 0;
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
                // Units of 1000 give the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                velocityX = (int) velocityTracker.getXVelocity();
            }
        
            // A fast swipe to the right (over 600 px/s) goes back one page and a fast swipe to the
            // left goes forward one, provided that page exists.
            if (velocityX > 600 && currentScreen > 0) {
              
                snapToScreen(currentScreen - 1);
                
            } else if (velocityX < -600 && currentScreen < getChildCount() - 1) {
                
                snapToScreen(currentScreen + 1);
                
            } else {
                // Otherwise rounds to the nearest page: with width 720, scrollX 1000 gives
                // (1000+360)/720 = 1 and scrollX 1100 gives 2.
                snapToScreen((getScrollX()+getWidth()/2)/getWidth());
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }

        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private boolean canMove(int deltaX) {
        // Stops dragging right past the first page and left past the last page's offset.
        if (getScrollX() <= 0 && deltaX < 0) {
            return false;
        }
        if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
            return false;
        }
        return true;
    }

}
