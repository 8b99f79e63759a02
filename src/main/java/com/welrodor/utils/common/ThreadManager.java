package com.welrodor.utils.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

    private static ExecutorService normalPool;

    private ThreadManager() {
    }

    /** The shared pool for ordinary background work, created on first use. */
    public static synchronized ExecutorService getNormalPool() {
        if (normalPool == null) {
            normalPool = Executors.newFixedThreadPool(3);
        }
        return normalPool;
    }
}
