package app.core;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * Handles a tap on a push notification: the push's own action (its url, its activity, or opening
 * the app) as the push service defines it.
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {
}
