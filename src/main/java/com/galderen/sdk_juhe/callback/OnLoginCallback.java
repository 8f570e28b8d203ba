package com.galderen.sdk_juhe.callback;

import com.galderen.sdk_juhe.bean.LoginResultParam;

/**
 * Receives a login outcome; in tests a bad or empty server reply fails with code -999.
 */
public interface OnLoginCallback {

    void onLoginSuccess(LoginResultParam result);

    void onLoginFailure(int code, String msg);
}
