/*
 * Callback interface through which the share screen reports a finished share and the channel it
 * used.
 */
package app.core;

/**
 * Told by the share screen that the user shared; source is the channel it went out on.
 */
public interface ActivityShareCallback {

    void onActivityShareSuccess(int source);
}
