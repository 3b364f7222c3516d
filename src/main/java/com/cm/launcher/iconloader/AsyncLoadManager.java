package com.cm.launcher.iconloader;

import com.cm.launcher.main.ui.Logger;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @ClassName: AsyncLoadManager
 * @Description: 管理异步载入应用的icon load manager
 * 
 */
public final class AsyncLoadManager {
    /**
     * @Field: lifoMode
     *         <p>
     *         是否使用堆栈模式取任务（否则为队列模式）
     *         </p>
     */
    private int            lifoMode    = 0;

    /**
     * @Field: poolSize
     *         <p>
     *         指定执行线程数
     *         </p>
     */
    private int            poolSize    = 3;

    /**
     * @Field: executor
     *         <p>
     *         线程池
     *         </p>
     */
    ExecutorService        executor    = Executors.newFixedThreadPool(poolSize);

    /**
     * @Field: taskQueue
     *         <p>
     *         任务列表
     *         </p>
     */
    private LinkedList     taskQueue   = new LinkedList();

    /**
     * @Field: loaderThread
     *         <p>
     *         任务总线程
     *         </p>
     */
    private Thread         loaderThread;

    public AsyncLoadManager(int size, int mode) {
        // 参数未使用，线程数与取任务模式保持默认值
    }

    /**
     * 
     * @Title: pollTask
     * @Description: 取出下一个任务，没有任务时返回null
     * @return IconLoadTask
     */
    IconLoadTask pollTask() {
        // All access to taskQueue goes through its own monitor, so addTask on one thread and
        // pollTask on the loader thread never see a half-updated list.
        IconLoadTask task = null;
        synchronized (taskQueue) {
            if (taskQueue.size() > 0) {
                // With lifoMode at 0, which the constructor never changes, tasks leave from the
                // front and run in the order they were added.
                task = lifoMode == 0 ? (IconLoadTask) taskQueue.removeFirst() : (IconLoadTask) taskQueue.removeLast();
            }
        }
        return task;
    }

    /**
     * 
     * @Title: addTask
     * @Description: 增加任务
     * @param task 任务
     * @return void 返回类型
     * @throws
     */
    public final void addTask(IconLoadTask task) {
        synchronized (taskQueue) {
            taskQueue.addLast(task);
            Logger.log("LauncherLog", "AsyncLoadTask load icon ThreadPoolTaskIconCache addAsyncTask");
        }
    }

    /**
     * 
     * @Title: start
     * @Description: 启动循环线程
     * @return void
     * @throws
     */
    public final void start() {
        // Calling start twice still leaves only one loader thread.
        if (loaderThread == null) {
            loaderThread = new Thread(new LoadWorker(this));
            loaderThread.start();
        }
    }

    /**
     * 
     * @Title: stop
     * @Description: 停止循环线程
     * @return void
     * @throws
     */
    public final void stop() {
        if (loaderThread != null) {
            // The interrupt ends the worker loop, which then shuts the executor down. Tasks
            // already handed to the pool still finish, and later ones are not taken.
            loaderThread.interrupt();
            loaderThread = null;
        }
    }
}
