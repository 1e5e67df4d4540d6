package com.belderix.iydtools;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * SIM and SMS helpers of the CM login: the SIM's state and carrier, and sending a text.
 */
public class IydBaseTool {

    /**
     * TelephonyManager's SIM state (5 = ready); 0 (unknown) when the device has no telephony.
     */
    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** China Mobile (MCC+MNC 46000, 46002, 46004, 46007, 46008). */
    public static boolean isCmccSim(Context context) {
        String op = simOperator(context);
        return op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")
                || op.equals("46008");
    }

    /** China Unicom (46001, 46006, 46009). */
    public static boolean isCuccSim(Context context) {
        String op = simOperator(context);
        return op.equals("46001") || op.equals("46006") || op.equals("46009");
    }

    /** China Telecom (46003, 46005, 46011). */
    public static boolean isCtccSim(Context context) {
        String op = simOperator(context);
        return op.equals("46003") || op.equals("46005") || op.equals("46011");
    }

    /**
     * Sends text to address; false when there is nothing to send.
     */
    public static boolean sendTextMessage(Context context, String address, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(text)) {
            return false;
        }
        SmsManager.getDefault().sendTextMessage(address, scAddress, text, sentIntent, deliveryIntent);
        return true;
    }
}
