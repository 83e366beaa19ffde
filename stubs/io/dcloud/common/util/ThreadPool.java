// Stand-in for the host runtime's thread pool: one background thread that runs tasks in turn.
package io.dcloud.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool sSelf = new ThreadPool();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ThreadPool self() {
        return sSelf;
    }

    public void addThreadTask(Runnable task) {
        mExecutor.execute(task);
    }
}
