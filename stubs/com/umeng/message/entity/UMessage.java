// Stand-in for the Umeng push SDK's message entity (outside SDK, not shipped with this project).
// Holds the fields the app reads from a push; a run or test fills them and hands the message to
// PushAgent.deliverMessage / PushAgent.clickNotification.
package com.umeng.message.entity;

import java.util.Map;

/**
 * Lacks after_open and other fields of the SDK's UMessage.
 */
public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String url;
    public String activity;
    public Map<String, String> extra;
}
