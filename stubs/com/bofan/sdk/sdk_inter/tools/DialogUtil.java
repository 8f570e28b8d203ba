/*
 * Stand-in for the SDK's own account and payment SDK (com.bofan.sdk.sdk_inter), which no registry
 * serves: a plain loading dialog.
 */
package com.bofan.sdk.sdk_inter.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    private static ProgressDialog dialog;

    public static void showDialog(Context context, String message) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
