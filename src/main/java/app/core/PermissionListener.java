/*
 * Listener told whether a permission request succeeded or failed, without arguments.
 */
package app.core;

public interface PermissionListener {
    void onPermissionSuccess();

    void onPermissionFailed();
}
