/*
 * Runs ActionCallback.onDropTargetReady once a deadline has passed, while at most one copy of this
 * Runnable is posted on the Handler at a time. Calling schedule again only moves the deadline. run
 * reposts itself until the deadline is reached.
 */
package com.cm.launcher;

import android.os.Handler;

// 该类实现延迟动作的功能。
public final class DelayedAction implements Runnable {

    private Handler handler;
    // 如果pending 则 意味着该时间已经 schedule过，同时time未到。
    private boolean pending = false;
    /**
     * scheduled is true while this Runnable is in the handler queue, which stops schedule from
     * posting a second copy.
     */
    private boolean scheduled;
    private ActionCallback callback;

    private long deadline;

    public DelayedAction() {
        // The Handler is created on the constructing thread, so that thread needs a Looper, and
        // the callback runs on it.
        handler = new Handler();
    }

    /**
     * A zero deadline makes the queued run do nothing. scheduled stays true until that run
     * happens, so a schedule call made before then only updates the deadline.
     */
    public final void cancel() {
        deadline = 0;
        pending = false;
    }

    // 设定到期时间；若尚未投递则投递到 handler
    public final void schedule(long delay) {
        long now = System.currentTimeMillis();

        pending = true;
        deadline = now + delay;
        if (!scheduled) {
            handler.postDelayed(this, deadline - now);
            scheduled = true;
        }
    }

    public final void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public final boolean isPending() {
        return pending;
    }

    @Override
    public final void run() {
        scheduled = false;
        if (deadline != 0) {
            long now = System.currentTimeMillis();
            // 到期时间被推后时重新投递，否则触发回调
            if (deadline > now) {
                handler.postDelayed(this, Math.max(0, deadline - now));
                scheduled = true;
            } else {
                pending = false;
                if (callback != null) {
                    callback.onDropTargetReady();
                }
            }
        }
    }

}
