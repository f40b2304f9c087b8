/*
 * Hands out two shared executors, an unbounded cached pool and a pool of four threads, and
 * replaces either one with a new pool if it has been shut down.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    private static ExecutorService cachedService = Executors.newCachedThreadPool();
    private static ExecutorService fixedService = Executors.newFixedThreadPool(4);

    public static ExecutorService getService(){
        if (cachedService.isShutdown()){
            cachedService = Executors.newCachedThreadPool();
        }
        return cachedService;
    }

    public static ExecutorService getFixedThreadPool(){
        if (fixedService.isShutdown()){
            fixedService = Executors.newFixedThreadPool(4);
        }
        return fixedService;
    }
}
