/*
 * Stand-in for the SDK's own account and payment SDK (com.bofan.sdk.sdk_inter), which no registry
 * serves: the callback that JuheSdkManager answers through.
 */
package com.bofan.sdk.sdk_inter.callback;

public interface SdkCallbackListener<T> {

    void callback(int code, T response);
}
