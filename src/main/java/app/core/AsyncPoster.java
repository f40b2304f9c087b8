/*
 * Hands each event to the host's executor. Each enqueue stores one pending post and submits one
 * run. Each run takes one post from the queue and has the host deliver it, so runs and posts pair
 * up one to one.
 */
package app.core;

/**
 * 异步主题发射器
 */
class AsyncPoster implements Poster, Runnable {

    private final PendingPostQueue queue;
    private final EventBus host;

    AsyncPoster(EventBus host) {
        this.host = host;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        queue.enqueue(pendingPost);
        host.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        host.invokeSubscriber(pendingPost);
    }

}
