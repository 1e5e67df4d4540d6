/*
 * Logs info messages to the Android log under the tag sendbook whenever DEBUG is set.
 */
package com.belderix.sendbook.log;

import android.util.Log;

public class Logger {

    private final static boolean DEBUG = true;

    public static void info(String msg){
        if(DEBUG)
            Log.i("sendbook", msg);
    }
}
