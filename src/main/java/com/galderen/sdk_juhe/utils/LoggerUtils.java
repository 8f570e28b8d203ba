package com.galderen.sdk_juhe.utils;

import android.util.Log;

/**
 * Logs info and error messages under the single tag BFSDK, which tests filter on.
 */
public class LoggerUtils {

    public static final String TAG = "BFSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
