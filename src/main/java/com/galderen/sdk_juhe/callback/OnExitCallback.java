package com.galderen.sdk_juhe.callback;

/**
 * Carries no data; the channel plug-in relays the channel's own exit signal to it.
 */
public interface OnExitCallback {

    //玩家确认退出游戏
    void onExit();
}
