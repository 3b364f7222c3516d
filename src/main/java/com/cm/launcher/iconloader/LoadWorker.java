/*
 * Runs on AsyncLoadManager's loader thread. It takes tasks from the manager's queue and hands each
 * to the manager's executor, sleeping 200 ms whenever the queue is empty. The loop ends on
 * interruption or on an exception, and the pool is then shut down.
 */
package com.cm.launcher.iconloader;

import java.util.concurrent.RejectedExecutionException;

/**
 * 
 * @ClassName: LoadWorker
 * @Description: 任务总循环线程
 * 
 */
final class LoadWorker implements Runnable {
    LoadWorker(AsyncLoadManager owner) {
        this.owner = owner;
    }

    /**
     * @Fields owner: AsyncLoadManager类的对象的引用
     */
    final AsyncLoadManager owner;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        try {
            while (true) {
                // stop() interrupts this thread, and the flag is checked once per pass.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                IconLoadTask theTask = owner.pollTask();
                if (theTask == null) {
                    try {
                        Thread.sleep(200); // just 200ms
                    } catch (InterruptedException e1) {
                        // sleep clears the interrupt flag when it throws, so this restores it and
                        // the check at the top of the next pass exits the loop.
                        Thread.currentThread().interrupt();
                    }
                } else {
                    // 执行任务
                    owner.executor.execute(theTask);
                }
            }
        } catch (RejectedExecutionException e) {
            // 线程池拒绝任务时结束循环
        } catch (Exception e) {
            // 出现异常时结束循环
        } finally {
            // Runs however the loop ends. shutdown lets already submitted tasks finish but makes
            // the executor reject any new ones.
            owner.executor.shutdown();
        }
    }

}
