/*
 * Names each pool thread "UserTask #n", counting up from 1. The atomic counter keeps the numbers
 * distinct when threads are created at the same time.
 */
package com.tordavio.android.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "UserTask #" + threadNumber.getAndIncrement());
        return thread;
    }
}
