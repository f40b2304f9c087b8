package app.core;

import java.util.logging.Level;

final class BackgroundPoster implements Poster, Runnable {

    private final PendingPostQueue queue;
    private final EventBus host;
    /**
     * Set under the lock, so at most one runner drains the queue and posts are delivered one at a
     * time, in order.
     */
    private volatile boolean scheduled;

    BackgroundPoster(EventBus host) {
        this.host = host;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!scheduled) {
                scheduled = true;
                host.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean drained = false;
        try {
            try {
                while (true) {
                    // Waits up to 1000 ms for more posts before exiting, which saves rescheduling
                    // during bursts.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        // The recheck shares enqueue's lock, so a post queued after the timed poll
                        // is never left waiting with no runner scheduled.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                scheduled = false;
                                drained = true;
                                return;
                            }
                        }
                    }
                    host.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                host.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Reset after an interrupt or an exception from a subscriber, so the next enqueue
            // schedules a new runner. A drained runner cleared it under the lock already, and a
            // runner that enqueue started since then may own it.
            if (!drained) {
                scheduled = false;
            }
        }
    }

}
