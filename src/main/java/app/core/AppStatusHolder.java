package app.core;

/**
 * Held by AppInfoOperatorImpl; it keeps no state the hidden-app list reads.
 */
public class AppStatusHolder {
}
