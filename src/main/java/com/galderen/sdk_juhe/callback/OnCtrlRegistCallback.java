package com.galderen.sdk_juhe.callback;

/**
 * Receives the register switch; tests expect server code 1 to give false.
 */
public interface OnCtrlRegistCallback {

    //true:可注册
    void controlRegist(boolean canRegist);
}
