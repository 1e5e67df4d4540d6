package com.velvinor.sms;

import android.app.PendingIntent;
import android.content.Context;

import com.belderix.iydtools.IydBaseTool;

/** The older screens' way to send a text message and to ask for the SIM card's state. */
public class SmsSender {
    private final Context context;

    public SmsSender(Context context) {
        this.context = context;
    }

    /** Sends text to address; false when address or text is empty. */
    public boolean sendTextMessage(String address, String scAddress, String text, PendingIntent sent,
            PendingIntent delivered) {
        return IydBaseTool.sendTextMessage(context, address, scAddress, text, sent, delivered);
    }

    /** TelephonyManager.SIM_STATE_* of the phone (SIM_STATE_READY = a usable card). */
    public int getSimState() {
        return IydBaseTool.getSimState(context);
    }
}
