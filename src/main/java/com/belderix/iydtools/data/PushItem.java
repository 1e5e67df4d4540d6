package com.belderix.iydtools.data;

/**
 * One push message: its type ("news" or "text"), how it is shown, its content and extra parameters
 * (JSON text), and where it was shown.
 */
public class PushItem {
    public String msgId;
    public String msgType;
    public String showType;
    public String msgContent;
    public String extParams;
    public String sound;
    public String timeInfo;
    public String position;
    public String extra;
    public String title;
    public String description;
}
