/*
 * Callback that hands back a string array when an operation succeeds.
 */
package app.core;

public interface ArrayResultCallback {
    void onSuccess(String[] result);
}
