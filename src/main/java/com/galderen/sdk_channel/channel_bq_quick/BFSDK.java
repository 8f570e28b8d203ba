/*
 * Adapts the aggregation layer's BFSDKImpl calls to the QuickChannel singleton. Init, login, pay,
 * logout, exit and role reports each go to the matching channel call, and every Activity lifecycle
 * hook is passed on as a bare event name through onLifecycle. Channel listener results are turned
 * back into the aggregation callbacks, except a pay cancellation, which goes to BFSDKManager
 * instead of the pay callback. A successful channel login also saves the channel account in the
 * private "juhe" preferences before the login callback runs.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.quicksdk.QuickChannel;

import java.util.HashMap;

/**
 * channel_bq_quick渠道插件: 由BFSDKManager按bfsdk_config.properties反射加载, 把各接口转给渠道sdk
 */
public class BFSDK implements BFSDKImpl {

    /**
     * Fetched once for each plug-in instance; every method below goes through this same channel
     * object.
     */
    private final QuickChannel channel = QuickChannel.getInstance();

    /**
     * Java picks an overload by the argument's static type, so an argument declared as Application
     * binds to the other overload; both end in channel.init.
     */
    @Override
    public void initApplication(Context application) {
        channel.init(application);
    }

    @Override
    public void initApplication(Application application) {
        channel.init(application);
    }

    @Override
    public void login(final Context context, boolean isShowQuickLogin, final OnLoginCallback listener) {
        channel.login(context, new QuickChannel.LoginListener() {
            // The account is stored before the listener runs. apply updates the in-memory
            // preferences at once and writes to disk in the background, so a read made during
            // onLoginSuccess already sees it.
            @Override
            public void onSuccess(String account, String token) {
                //渠道账号,上报角色时读取
                context.getSharedPreferences("juhe", Context.MODE_PRIVATE).edit()
                        .putString("channelAccount", account).apply();
                // The channel's account and token go unchanged into the result; extparam stays
                // null because the channel supplies none.
                LoginResultParam result = new LoginResultParam();
                result.username = account;
                result.token = token;
                listener.onLoginSuccess(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The channel's error code and message are forwarded unchanged.
                listener.onLoginFailure(code, msg);
            }
        });
    }

    @Override
    public void pay(final Context context, PayParam payParam, final OnPayCallback listener) {
        // Only attach, money, productName, role id and name, and serverid reach the channel;
        // servername, cp_order, productDesc and gameid are not passed.
        channel.pay(context, payParam.attach, payParam.money, payParam.productName, payParam.roleId,
                payParam.roleName, payParam.serverid, new QuickChannel.PayListener() {
                    @Override
                    public void onPaid(String orderId) {
                        // Success is reported with the fixed code 1, and the listener receives no
                        // order id.
                        listener.paySuccess(1);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        listener.payError(code, msg);
                    }

                    @Override
                    public void onCancel(String orderId) {
                        // A cancel skips listener and is reported to the BFSDKManager obtained
                        // from this context.
                        BFSDKManager.getInstance(context).onSDKToJuheNotityPayCancel();
                    }
                });
    }

    @Override
    public void logout(Context context) {
        channel.logout(context);
    }

    @Override
    public void exit(Context context, final OnExitCallback listener) {
        // listener.onExit fires only when the channel calls onExit; this path has no cancel
        // branch.
        channel.exit(context, new QuickChannel.ExitListener() {
            @Override
            public void onExit() {
                listener.onExit();
            }
        });
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo) {
        // From RoleInfo only the server id and name and the role id, name and level are passed, in
        // that order. roletype is not checked here.
        channel.reportRole(context, roleInfo.serverId, roleInfo.serverName, roleInfo.roleId, roleInfo.roleName,
                roleInfo.roleLevel);
    }

    @Override
    public void onCreate(Context context) {
        // Each lifecycle hook sends only its event name. Arguments such as the configuration,
        // intent, request and result codes, permissions or key event are not forwarded.
        channel.onLifecycle(context, "onCreate");
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        channel.onLifecycle(context, "onConfigurationChanged");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        channel.onLifecycle(context, "onNewIntent");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        channel.onLifecycle(context, "onActivityResult");
    }

    @Override
    public void onPause(Context context) {
        channel.onLifecycle(context, "onPause");
    }

    @Override
    public void onDestroy(Context context) {
        channel.onLifecycle(context, "onDestroy");
    }

    @Override
    public void onStop(Context context) {
        channel.onLifecycle(context, "onStop");
    }

    @Override
    public void onStart(Context context) {
        channel.onLifecycle(context, "onStart");
    }

    @Override
    public void onResume(Context context) {
        channel.onLifecycle(context, "onResume");
    }

    @Override
    public void onRestart(Context context) {
        channel.onLifecycle(context, "onRestart");
    }

    @Override
    public void onBackPressed(Context context) {
        channel.onLifecycle(context, "onBackPressed");
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        channel.onLifecycle(context, "onRequestPermissionsResult");
    }

    @Override
    public void appAttachBaseContext(Context context) {
        // The event name sent is attachBaseContext, which differs from this method's own name.
        channel.onLifecycle(context, "attachBaseContext");
    }

    @Override
    public void onKeyDown(Context context, int keyCode, KeyEvent event) {
        channel.onLifecycle(context, "onKeyDown");
    }

    @Override
    public void onTransparentInter(HashMap<String, Object> param) {
        // Logged under the BFSDK tag, then passed to the channel as the same map object.
        LoggerUtils.i("渠道透传事件: " + param);
        channel.onEvent(param);
    }

    @Override
    public void onSDKToJuheNotityPayCancel() {
    }
}
