/*
 * Keeps one callback in a single shared instance: the requesting screen stores it, and the share
 * screen reads it back later.
 */
package app.core;

/**
 * Hands the callback of the screen that asked for a share (FreeVipActivity) to the share module's screen.
 */
public class ShareCallbacks {

    private static final ShareCallbacks INSTANCE = new ShareCallbacks();

    /**
     * Null until set; each set replaces the previous callback.
     */
    private ActivityShareCallback activityShareCallback;

    /**
     * Always returns the same eagerly created instance and initialises nothing.
     */
    public static ShareCallbacks init() {
        return INSTANCE;
    }

    public void setActivityShareCalls(ActivityShareCallback callback) {
        activityShareCallback = callback;
    }

    public ActivityShareCallback getActivityShareCalls() {
        return activityShareCallback;
    }
}
