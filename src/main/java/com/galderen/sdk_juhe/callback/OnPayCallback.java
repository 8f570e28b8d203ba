package com.galderen.sdk_juhe.callback;

/**
 * Receives a pay outcome; tests see success code 1, and on error the server's code or -999.
 */
public interface OnPayCallback {

    void paySuccess(int code);

    void payError(int code, String msg);
}
