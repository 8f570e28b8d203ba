/*
 * Stand-in for the channel SDK's Application class (com.quicksdk), which no registry serves.
 * A plain Application that MyApplication extends; not the channel's code.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
