package com.galderen.sdk_juhe.callback;

/**
 * Receives the server-entry switch; tests expect server code 1 to give false.
 */
public interface OnEnterServerCallback {

    //true:可进入该服务器
    void canEnterServer(boolean canEnter);
}
