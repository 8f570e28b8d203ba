package com.galderen.sdk_juhe.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's Android ID from secure settings.
 */
public class Util {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
