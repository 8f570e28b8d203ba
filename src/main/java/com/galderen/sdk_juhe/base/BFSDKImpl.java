/*
 * Declares the calls that every channel plug-in must answer: application init, login, pay, logout,
 * exit, role reports, Activity lifecycle and key events, a pass-through event map and a pay-cancel
 * notice. Every method returns void, so results of login, pay and exit come back only through the
 * callback objects passed in.
 */
package com.galderen.sdk_juhe.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;

import java.util.HashMap;

/**
 * 聚合sdk与各渠道插件统一的接口
 */
public interface BFSDKImpl {

    /**
     * Callers holding an Application-typed reference bind to the second overload at compile time.
     */
    void initApplication(Context application);

    void initApplication(Application application);

    /**
     * Implementations report the outcome on listener through onLoginSuccess or onLoginFailure.
     */
    void login(Context context, boolean isShowQuickLogin, OnLoginCallback listener);

    /**
     * Implementations report on listener through paySuccess or payError.
     */
    void pay(Context context, PayParam payParam, OnPayCallback listener);

    void logout(Context context);

    void exit(Context context, OnExitCallback listener);

    void updateGameRoleData(Context context, RoleInfo roleInfo);

    void onCreate(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onPause(Context context);

    void onDestroy(Context context);

    void onStop(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onRestart(Context context);

    void onBackPressed(Context context);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void appAttachBaseContext(Context context);

    void onKeyDown(Context context, int keyCode, KeyEvent event);

    //聚合层透传给渠道的事件
    void onTransparentInter(HashMap<String, Object> param);

    //渠道通知聚合层取消支付
    void onSDKToJuheNotityPayCancel();
}
