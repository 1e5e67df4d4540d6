package com.velvinor.user;

import com.velvinor.reader.zlibrary.core.options.BoolPreference;
import com.velvinor.reader.zlibrary.core.options.StringPreference;

import org.json.JSONObject;

/**
 * The user centre's account as the server last described it (profile reply of tag 32): whether
 * the account is registered, whether messages wait, and the text message that registers it
 * quickly. The values are kept in the preferences ("usercenter") and read into memory by reload.
 */
public final class UserAccount {
    public static final StringPreference nickname = new StringPreference("usercenter", "nickname", "");
    static final BoolPreference registered = new BoolPreference("usercenter", "registered", false);
    static final BoolPreference newMessage = new BoolPreference("usercenter", "newMessage", false);
    static final StringPreference smsNumber = new StringPreference("usercenter", "smsNumber", "");
    static final StringPreference smsContent = new StringPreference("usercenter", "smsContent", "");

    private static boolean isRegistered;
    private static boolean hasNewMessage;
    private static String number = "";
    private static String content = "";

    static {
        reload();
    }

    private UserAccount() {
    }

    public static String getUserId() {
        String id = UserInfo.getUserId();
        return id == null ? "" : id;
    }

    /** Reads the stored account values into memory (after a reply stored new ones). */
    public static synchronized void reload() {
        isRegistered = registered.getValue();
        hasNewMessage = newMessage.getValue();
        number = smsNumber.getValue();
        content = smsContent.getValue();
    }

    /** Stores the account fields of a profile reply and reloads them. */
    static void update(JSONObject reply) {
        nickname.setValue(reply.optString("nickname", nickname.getValue()));
        registered.setValue(reply.optBoolean("registered", false));
        newMessage.setValue(reply.optBoolean("newMessage", false));
        smsNumber.setValue(reply.optString("smsNumber", ""));
        smsContent.setValue(reply.optString("smsContent", ""));
        if (reply.has("cookie")) {
            UserInfo.cookie.setValue(reply.optString("cookie"));
        }
        if (reply.optString("userName").length() > 0) {
            UserInfo.userName.setValue(reply.optString("userName"));
        }
        reload();
    }

    public static synchronized boolean isRegistered() {
        return isRegistered;
    }

    public static synchronized boolean hasNewMessage() {
        return hasNewMessage;
    }

    /** The number the quick-register message goes to ("" until the server named one). */
    public static synchronized String getSmsNumber() {
        return number;
    }

    /** The quick-register message's text. */
    public static synchronized String getSmsContent() {
        return content;
    }

    /** True when the message can go out as it is: a number and a text are known. */
    public static synchronized boolean canSendSmsDirectly() {
        return number.length() > 0 && content.length() > 0;
    }
}
