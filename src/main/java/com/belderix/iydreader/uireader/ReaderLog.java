package com.belderix.iydreader.uireader;

import android.util.Log;

/**
 * Trace of the reader's page engine (logcat tag "IydReader").
 */
public class ReaderLog {

    public static void printLog(String msg) {
        Log.d("IydReader", msg);
    }
}
