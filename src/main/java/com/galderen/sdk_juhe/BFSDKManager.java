/*
 * Acts as a single entry point that loads a channel-specific BFSDKImpl by reflection and routes
 * login, payment, logout, role reporting and activity lifecycle calls either to that
 * implementation or, when none could be loaded, to JuheSdkManager. When a channel SDK is present,
 * login and payment also go through server endpoints: the channel login result is confirmed by the
 * server, and a payment first obtains a server order whose id and amount are written into the
 * PayParam before channelSdk.pay runs. The session state lives in static fields: ids from manifest
 * meta-data, plus the token and username set by a successful login and cleared by logout.
 * checkToken, pay and logout read that state. getInstance must run first, since construction loads
 * the plugin, starts the periodic token check and reads the ids. onDestroy stops the token check.
 */
package com.galderen.sdk_juhe;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.base.GetDataImpl;
import com.galderen.sdk_juhe.bean.CommonBean;
import com.galderen.sdk_juhe.bean.EnterServerBean;
import com.galderen.sdk_juhe.bean.LoginBean;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayBean;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnCtrlRegistCallback;
import com.galderen.sdk_juhe.callback.OnEnterServerCallback;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.AppUtils;
import com.galderen.sdk_juhe.utils.GsonUtils;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.galderen.sdk_juhe.utils.StringUtil;
import com.galderen.sdk_juhe.utils.Util;
import com.bofan.sdk.sdk_inter.call.JuheSdkManager;
import com.bofan.sdk.sdk_inter.callback.SdkCallbackListener;
import com.bofan.sdk.sdk_inter.mvp.model.JuheUploadRoleBean;
import com.bofan.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.bofan.sdk.sdk_inter.tools.DialogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BFSDKImpl itself, so callers use the same interface as the channel plugin and each
 * override either forwards to channelSdk or picks a fallback.
 */
public class BFSDKManager implements BFSDKImpl {

    /**
     * Created lazily by getInstance and never reset, so the context passed on the first call is
     * the only one used for loading the plugin and starting the token timer.
     */
    private static BFSDKManager instance = null;

    /**
     * These ids are filled from manifest meta-data by getAppID. A key that is missing leaves the
     * int fields at 0 and mAgent at null, and those values are still sent in every login and pay
     * request.
     */
    private static int mAppId;
    private static int mChannelId;
    /**
     * Set in initPlugin from the "channel" property, falling back to "default". It is never null,
     * which is what lets logout call equalsIgnoreCase on it without a check.
     */
    private static String mChannelName;
    private static int mGameId;
    private static String mAgent;
    /**
     * Empty until a login succeeds, and set back to empty by logout. While it is empty, checkToken
     * skips its server call.
     */
    private static String mUserToken = "";

    /**
     * Username and extra parameter from the last successful login result. pay sends the username
     * as the account, checkToken and the logout notice send it with the token, and logout uses an
     * empty value to skip the server notice.
     */
    public static String SHARD_USERNAME = "";
    public static String SHARD_EXTPARAM = "";

    /**
     * Stays null when the configured class cannot be found or instantiated. Every method tests it,
     * and null selects the JuheSdkManager path in login, pay, logout and onCreate.
     */
    private static BFSDKImpl channelSdk;
    /**
     * Holds the listener from the latest pay call. The async result handlers and
     * onSDKToJuheNotityPayCancel read this field at the moment they fire rather than a captured
     * copy.
     */
    private OnPayCallback mPayListener;


    /**
     * Synchronized so concurrent first calls build only one instance. Later calls ignore their
     * context.
     */
    public synchronized static BFSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new BFSDKManager(context);
        }
        return instance;
    }

    /**
     * initPlugin runs first so channelSdk is settled before anything uses it. checkToken builds a
     * Handler with no arguments, which binds it to the calling thread's Looper, so the first
     * getInstance call must come from a thread that has one, such as the main thread.
     */
    private BFSDKManager(Context context) {
        initPlugin(context);
        checkToken();
        getAppID(context);
    }

    /**
     * 反射实例化插件SDK
     */
    private void initPlugin(Context context) {

        LoggerUtils.i("SDK Plugin: initialize...");

        // The channel comes from this asset file. A missing "channel" key gives "default", and a
        // failure to open or read the file (IOException) is caught and also falls back to
        // "default".
        String fileName = "bfsdk_config.properties";
        try {
            Properties p = new Properties();
            p.load(context.getAssets().open(fileName));
            mChannelName = p.getProperty("channel", "default");
            System.out.println(" mChannelName = " + mChannelName);
        } catch (IOException e1) {
            e1.printStackTrace();
            LoggerUtils.e("NOT FOUND Plugin setting");
            mChannelName = "default";
        }
        String className;
        // 1、拼接插件SDK类名
        if ("default".equals(mChannelName)) {
            className = "com.galderen.sdk_channel.default.BFSDK";
        } else {
            className = "com.galderen.sdk_channel." + mChannelName + ".BFSDK";
        }

        LoggerUtils.i("SDK Plugin: " + className);

        try {

            // 2、使用开发类加载器（也可以使用父加载器），加载插件SDK（到内存）
            Class<?> clazz = Class.forName(className);

            // 3、调用反射实例化对象
            channelSdk = (BFSDKImpl) clazz.newInstance();

        } catch (ClassNotFoundException e) {
            LoggerUtils.e("SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            LoggerUtils.e("SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            LoggerUtils.e("SDK Plugin: IllegalAccessException");
        }

        LoggerUtils.i("SDK Plugin: initialize... DONE! ");
    }


    /**
     * Reads the app ids from the application's own manifest meta-data. It runs both in the
     * constructor and in onCreate, so the values are refreshed on each onCreate.
     * NameNotFoundException leaves the previous values in place.
     */
    private void getAppID(Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA is required for appinfo.metaData to be filled. Without the flag the
            // bundle is null and no field is set.
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;

            if (bundle != null) {
                mAppId = bundle.getInt("BF_APPID");
                mGameId = bundle.getInt("BF_GAMEID");
                mAgent = bundle.getString("BF_AGENT");
                mChannelId = bundle.getInt("BF_CHANNEL_ID");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //每隔10分钟检测一次token是否有效
    Handler handler;

    /**
     * Starts a self-rescheduling task every 10 × 60 × 1000 = 600000 ms. The first run happens ten
     * minutes after construction. Each run posts the token and account to the token-check
     * endpoint, and the response is only logged.
     */
    private void checkToken() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("mUserToken:  " + (TextUtils.isEmpty(mUserToken) ? "empty" : "set"));
                // The task reschedules itself before the empty-token test. This keeps the loop
                // alive while logged out, so checks resume after the next login without any
                // restart.
                handler.postDelayed(this, 10 * 60 * 1000);
                if (TextUtils.isEmpty(mUserToken)) {
                    return;
                }
                // The POST runs in doInBackground, off the Handler's thread. onPostExecute only
                // logs the response.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        Map<String, String> mapParams = new HashMap<>();
                        mapParams.put("token", mUserToken);
                        mapParams.put("account", SHARD_USERNAME);
                        String urlPath = "https://api.example/juhe/juhe_CheckToken";
                        return GetDataImpl.getInstance().sendPostURL(urlPath, mapParams);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        LoggerUtils.i("checkToken:  " + result);
                    }
                }.execute();

            }
        }, 10 * 60 * 1000);
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void initApplication(Context application) {
        // Both initApplication overloads pass through to the channel SDK and do nothing without
        // one.
        if (null != channelSdk) channelSdk.initApplication(application);
    }

    @Override
    public void initApplication(Application application) {
        if (null != channelSdk) channelSdk.initApplication(application);
    }

    @Override
    public void login(final Context context, boolean isShowQuickLogin, final OnLoginCallback listener) {
        if (null != channelSdk) {
            channelSdk.login(context, isShowQuickLogin, new OnLoginCallback() {
                @Override
                public void onLoginSuccess(LoginResultParam result) {

                    LoginBean bean = new LoginBean();
                    bean.appid = mAppId;
                    bean.channelid = mChannelId;
                    bean.gameid = mGameId;
                    // The device id goes into the request's imeil field along with the manifest
                    // ids and the channel name as prefix.
                    bean.imeil = Util.getDeviceId(context);
                    bean.prefix = mChannelName;
                    bean.agent = mAgent;
                    bean.username = result.username;
                    bean.token = result.token;

                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... strings) {
                            return GetDataImpl.getInstance().sendPostRequest(context, "https://api.example/juhe/juhe_login_new", bean);
                        }

                        @Override
                        protected void onPostExecute(String resultJson) {
                            try {
                                if (!TextUtils.isEmpty(resultJson)) {
                                    JSONObject jsonObject = new JSONObject(resultJson);
                                    int code;
                                    // A missing or null "code" becomes -1, and a non-numeric one
                                    // reads as 0 through optInt. Either way it is not 1, so the
                                    // listener gets onLoginFailure with the server's "msg". For
                                    // example, {"msg":"x"} gives onLoginFailure(-1, "x").
                                    if (jsonObject.isNull("code")) {
                                        code = -1;
                                    } else {
                                        code = jsonObject.optInt("code");
                                    }
                                    if (code == 1) {
                                        LoginResultParam resultParam = GetDataImpl.getInstance().parseLoginResult(resultJson);
                                        if (resultParam != null) {
                                            // Stores the server's token and username as the
                                            // session, which pay, checkToken and logout read
                                            // later.
                                            mUserToken = resultParam.token;
                                            SHARD_USERNAME = resultParam.username;
                                            SHARD_EXTPARAM = resultParam.extparam;
                                            // The same username is copied into JuheSdkManager,
                                            // where updateGameRoleData later reads it as the
                                            // account to upload.
                                            JuheSdkManager.getInstance().mUserName = resultParam.username;
                                            listener.onLoginSuccess(resultParam);

                                            //透传聚合登录成功给渠道统一通知
                                            HashMap<String, Object> param = new HashMap<>();
                                            param.put("event", "loginSuccess");
                                            param.put("juheAccount", resultParam.username);
                                            channelSdk.onTransparentInter(param);

                                            LoggerUtils.e("聚合登录成功");
                                        } else {
                                            // -999 is this class's local failure code for empty,
                                            // unparsable or malformed server responses, used in
                                            // both login and pay.
                                            listener.onLoginFailure(-999, "解析异常");
                                        }
                                    } else {
                                        listener.onLoginFailure(code, jsonObject.optString("msg"));
                                    }
                                } else {
                                    listener.onLoginFailure(-999, "服务器返回值为空");
                                }
                            } catch (JSONException e) {
                                listener.onLoginFailure(-999, "服务端返回值异常");
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    listener.onLoginFailure(code, msg);
                }
            });
        } else {
            LoggerUtils.e("渠道统一sdk接口管理为null,跳转聚合sdk登录");
            // In the fallback, the callback code decides the outcome only when the response is
            // non-empty. Code 1 parses and stores the session, 0 reports the "msg" from the
            // response JSON, 2 gives a fixed error, and any other code leaves the listener
            // uncalled.
            JuheSdkManager.getInstance().JuheSdkLogin(context, new SdkCallbackListener<String>() {
                @Override
                public void callback(int juheSdkcode, String response) {
                    System.out.println("juheSdkcode = " + juheSdkcode + "    juhesdk response = " + response);
                    if (!TextUtils.isEmpty(response)) {
                        switch (juheSdkcode) {
                            case 1:
                                LoggerUtils.i("login callBack SUCCESS");
                                try {
                                    LoginResultParam resultParam = GetDataImpl.getInstance().parseLoginResult(response);
                                    if (resultParam != null) {

                                        mUserToken = resultParam.token;
                                        SHARD_USERNAME = resultParam.username;
                                        SHARD_EXTPARAM = resultParam.extparam;
                                        listener.onLoginSuccess(resultParam);
                                    } else {
                                        listener.onLoginFailure(-999, "解析异常");
                                    }
                                } catch (JSONException e) {
                                    listener.onLoginFailure(-999, "服务端返回值异常");
                                    e.printStackTrace();
                                }
                                break;
                            case 0:
                                LoggerUtils.i("login callBack FAILURE  data : " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    listener.onLoginFailure(juheSdkcode, jsonObject.getString("msg"));
                                } catch (JSONException e) {
                                    listener.onLoginFailure(juheSdkcode, "服务端返回值异常");
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                listener.onLoginFailure(-999, "服务端返回错误");
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An empty response is reported as a failure whatever the code was.
                        listener.onLoginFailure(-999, "服务器返回值为空");
                    }
                }
            });
        }
    }


    @Override
    public void pay(final Context context, final PayParam payParam, OnPayCallback listener) {
        // A call that isFastClick rejects only shows a toast and returns, so the listener gets no
        // callback for that attempt.
        if (StringUtil.isFastClick()) {
            Toast.makeText(context, "请勿连续点击!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before any request so every result path, and the cancel notice, can reach it.
        mPayListener = listener;
        // Commas are stripped from the amount, so "1,000.00" is sent as "1000.00". The money field
        // must be non-null or this line throws.
        payParam.money = payParam.money.replace(",", "");
        // Without a channel SDK, the order is posted directly. A response that is exactly
        // "success" counts as paid with code 1, and any other non-empty text is passed to payError
        // with code 0.
        if (channelSdk == null) {

            LoggerUtils.e("渠道统一sdk接口管理为null,跳转聚合sdk支付");

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    PayBean bean = new PayBean();
                    bean.appid = mAppId;
                    bean.channelid = mChannelId;
                    bean.gameid = mGameId;
                    bean.token = mUserToken;
                    bean.imeil = Util.getDeviceId(context);
                    bean.prefix = mChannelName;
                    bean.amount = payParam.money;
                    bean.serverid = payParam.serverid;
                    bean.roleid = payParam.roleId;
                    bean.attach = payParam.attach;
                    bean.rolename = payParam.roleName;
                    bean.cp_order = payParam.cp_order;
                    bean.servername = payParam.servername;
                    bean.agent = mAgent;
                    bean.system = "android";
                    // The packagename field is the package name and version name joined by "*",
                    // for example "com.game.app*1.2.0".
                    bean.packagename = AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context);//包名*包版本
                    bean.account = SHARD_USERNAME;

                    return GetDataImpl.getInstance().sendPostRequest(context, "https://api.example/juhe/sdk/fake_pay", bean);
                }

                @Override
                protected void onPostExecute(String res) {
                    try {
                        // Dismissing the dialog is wrapped separately so a failure there cannot
                        // stop the listener from being called below.
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (TextUtils.isEmpty(res)) {
                            LoggerUtils.e("聚合支付预订单信息返回为空");
                            mPayListener.payError(-999, "服务器返回值为空");
                            return;
                        }
                        LoggerUtils.e("聚合支付返回结果:" + res);
                        if ("success".equals(res)) {
                            mPayListener.paySuccess(1);
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mPayListener.payError(0, res);
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        mPayListener.payError(-999, "服务端返回值异常");
                        e.printStackTrace();
                    }
                }

            }.execute();
        } else {
            // The loading dialog stays up until onPostExecute dismisses it, which happens on every
            // outcome, including an empty response or an exception.
            DialogUtil.showDialog(context, "正在努力的加载...");
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    PayBean bean = new PayBean();
                    bean.appid = mAppId;
                    bean.channelid = mChannelId;
                    bean.gameid = mGameId;
                    bean.token = mUserToken;
                    bean.imeil = Util.getDeviceId(context);
                    bean.prefix = mChannelName;
                    bean.amount = payParam.money;
                    bean.serverid = payParam.serverid;
                    bean.roleid = payParam.roleId;
                    bean.attach = payParam.attach;
                    bean.rolename = payParam.roleName;
                    bean.cp_order = payParam.cp_order;
                    bean.servername = payParam.servername;
                    bean.agent = mAgent;
                    bean.system = "android";
                    bean.packagename = AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context);//包名*包版本
                    bean.account = SHARD_USERNAME;

                    // Asks the server for an order before the channel SDK is involved. The
                    // response "code" selects the route: 1 pays through the channel, 2 means
                    // channel payment is closed, 3 redirects to Juhe pay, and anything else is an
                    // error carrying "msg".
                    return GetDataImpl.getInstance().sendPostRequest(context, "https://api.example/juhe/juhe_pay_new", bean);
                }

                @Override
                protected void onPostExecute(String res) {
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (TextUtils.isEmpty(res)) {
                            LoggerUtils.e("聚合支付预订单信息返回为空");
                            mPayListener.payError(-999, "服务器返回值为空");
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(res);
                        LoggerUtils.e("聚合支付返回结果:" + res);
                        int code;
                        if (jsonObject.isNull("code")) {
                            code = -1;
                        } else {
                            code = jsonObject.optInt("code");
                        }

                        if (code == 1) {
                            PayResultParam resultParam = GetDataImpl.getInstance().parsePayResult(res);
                            if (resultParam != null) {
                                // The caller's PayParam object is mutated: attach is replaced by
                                // the server order id, and money by the server amount. The channel
                                // SDK then charges that amount and reports the result straight to
                                // mPayListener.
                                payParam.gameid = mGameId;
                                payParam.attach = resultParam.orderId;
                                payParam.money = resultParam.amount;
                                LoggerUtils.e("附加参数:" + payParam.attach);
                                channelSdk.pay(context, payParam, mPayListener);
                            } else {
                                mPayListener.payError(-999, "解析异常");
                            }
                        } else if (code == 2) {
                            LoggerUtils.e("当前渠道充值已关闭");
                            Toast.makeText(context, "当前渠道充值已关闭", Toast.LENGTH_SHORT).show();
                            mPayListener.payError(code, jsonObject.optString("msg"));
                        } else if (code == 3) {
                            LoggerUtils.e("当前渠道充值已关闭,跳转聚合sdk充值");
                            // The Juhe order is built from payParam as the caller passed it, since
                            // the order-id overwrite only happens on code 1. Unlike PayBean, it
                            // also carries productName and productDesc.
                            MVPJuhePayBean bean = new MVPJuhePayBean();

                            bean.setAppid(mAppId);
                            bean.setGameid(mGameId);
                            bean.setToken(mUserToken);
                            bean.setImeil(Util.getDeviceId(context));
                            bean.setPrefix(mChannelName);

                            bean.setAmount(payParam.money);
                            bean.setServerid(payParam.serverid);
                            bean.setServername(payParam.servername);
                            bean.setRoleid(payParam.roleId);
                            bean.setAttach(payParam.attach);
                            bean.setRolename(payParam.roleName);
                            bean.setCp_order(payParam.cp_order);
                            bean.setAgent(mAgent);
                            bean.setSystem("android");
                            bean.setPackagename(AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context));//包名*包版本
                            bean.setProductName(payParam.productName);
                            bean.setProductDesc(payParam.productDesc);
                            bean.setJuheaccount(SHARD_USERNAME);


                            JuheSdkManager.getInstance().JuheSdkPay(context, bean, new SdkCallbackListener<String>() {
                                @Override
                                public void callback(int code, String response) {
                                    // Juhe pay reports 1 as success. Any other code goes to
                                    // payError along with the raw response.
                                    if (code == 1) {
                                        mPayListener.paySuccess(code);
                                    } else {
                                        mPayListener.payError(code, response);
                                    }
                                }
                            });
                        } else {
                            mPayListener.payError(code, jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        // Any exception in handling, including malformed JSON or a parse error,
                        // becomes payError(-999, ...).
                        mPayListener.payError(-999, "服务端返回值异常");
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void logout(final Context context) {

        if (channelSdk != null) {
            // For the channel named "channel_8787" (case-insensitive), logout does not call
            // channelSdk.logout. It runs the channel login again and resubmits it to the login
            // endpoint, updating the session silently, and no listener is involved on either
            // success or failure.
            if (mChannelName.equalsIgnoreCase("channel_8787")) {
                channelSdk.login(context, false, new OnLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginResultParam result) {
                        LoginBean bean = new LoginBean();
                        bean.appid = mAppId;
                        bean.channelid = mChannelId;
                        bean.gameid = mGameId;
                        bean.imeil = Util.getDeviceId(context);
                        bean.prefix = mChannelName;
                        bean.agent = mAgent;
                        bean.username = result.username;
                        bean.token = result.token;
                        new AsyncTask<String, String, String>() {
                            @Override
                            protected String doInBackground(String... strings) {
                                return GetDataImpl.getInstance().sendPostRequest(context, "https://api.example/juhe/juhe_login_new", bean);
                            }

                            @Override
                            protected void onPostExecute(String resultJson) {
                                try {
                                    if (!TextUtils.isEmpty(resultJson)) {
                                        JSONObject jsonObject = new JSONObject(resultJson);
                                        int code;
                                        if (jsonObject.isNull("code")) {
                                            code = -1;
                                        } else {
                                            code = jsonObject.optInt("code");
                                        }
                                        if (code == 1) {
                                            LoginResultParam resultParam = GetDataImpl.getInstance().parseLoginResult(resultJson);
                                            // When logout is called on the main thread, this runs
                                            // after the clearing at the end of logout, so a
                                            // successful re-login repopulates the token and
                                            // username that were just emptied.
                                            if (resultParam != null) {
                                                mUserToken = resultParam.token;
                                                SHARD_USERNAME = resultParam.username;
                                                SHARD_EXTPARAM = resultParam.extparam;

                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onLoginFailure(int code, String msg) {

                    }
                });
            } else {
                channelSdk.logout(context);
            }
            //通知服务端对应的渠道关闭该渠道
            if (!TextUtils.isEmpty(SHARD_USERNAME)) {
                final String token = mUserToken;
                final String account = SHARD_USERNAME;
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        Map<String, String> mapParams = new HashMap<>();
                        mapParams.put("token", token);
                        mapParams.put("account", account);
                        String urlPath = "https://api.example/juhe/juhe_logout";//聚合sdk退出渠道
                        return GetDataImpl.getInstance().sendPostURL(urlPath, mapParams);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        System.out.println("controlEntranceByServerId = " + result);
                    }
                }.execute();
            }
        } else {
            // Without a channel SDK, logout goes through JuheSdkManager, and only a toast reports
            // the result.
            JuheSdkManager.getInstance().JuheSdkLogout(context, new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String response) {
                    if (code == 1) {
                        Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Clearing these stops checkToken from posting and makes later pay requests carry an empty
        // token and account.
        mUserToken = "";
        SHARD_USERNAME = "";
    }


    //设置服务器受控,返回1不能进入服务器,返回0能进入服务器
    public void controlEntranceByServerId(final Context context, final EnterServerBean bean, final OnEnterServerCallback listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("gameid", mGameId + "");
                mapParams.put("appid", mAppId + "");
                mapParams.put("servername", bean.getServername());
                mapParams.put("serverid", bean.getServerid());
                String urlPath = "https://api.example/juhe/juhe_controlEnter";
                return GetDataImpl.getInstance().sendPostURL(urlPath, mapParams);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    CommonBean commonBean = GsonUtils.GsonToBean(result, CommonBean.class);
                    int code = commonBean.getCode();
                    String msg = commonBean.getMsg();
                    if (code == 1) {
                        //游戏不可进
                        listener.canEnterServer(false);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        //游戏可进
                        listener.canEnterServer(true);
                        LoggerUtils.i(msg);
                    }
                }
            }
        }.execute();
    }

    //设置渠道注册受控
    public void controlRegistByChannel(final Context context, final OnCtrlRegistCallback listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("gameid", mGameId + "");
                mapParams.put("appid", mAppId + "");
                String urlPath = "https://api.example/juhe/juhe_ctrlRegist";
                return GetDataImpl.getInstance().sendPostURL(urlPath, mapParams);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && !TextUtils.isEmpty(result)) {
                    CommonBean commonBean = GsonUtils.GsonToBean(result, CommonBean.class);
                    int code = commonBean.getCode();
                    String msg = commonBean.getMsg();
                    if (code == 1) {
                        listener.controlRegist(false);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        listener.controlRegist(true);
                        LoggerUtils.i(msg);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void exit(Context context, OnExitCallback listener) {
        // Without a channel SDK, nothing happens and the exit listener is never called.
        if (null != channelSdk) channelSdk.exit(context, listener);
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo) {

        if (!"2".equals(roleInfo.roletype)) {
            try {
                SharedPreferences juheinfo = context.getSharedPreferences("juhe", Context.MODE_PRIVATE);
                // channelAccount is read from the "juhe" preferences and defaults to an empty
                // string when it was never stored.
                String channelAccount = juheinfo.getString("channelAccount", "");
                JuheUploadRoleBean juheUploadRoleBean = new JuheUploadRoleBean();
                juheUploadRoleBean.setChannelaccount(channelAccount);
                juheUploadRoleBean.setGameid(mGameId);
                juheUploadRoleBean.setJuheaccount(JuheSdkManager.getInstance().mUserName);
                juheUploadRoleBean.setRoleid(roleInfo.roleId);
                // roleLevel and serverId must be numeric strings. A value like "12a" throws
                // NumberFormatException, which the catch below absorbs, so the upload is skipped
                // while the channel report still runs.
                juheUploadRoleBean.setRolelevel(Integer.valueOf(roleInfo.roleLevel));
                juheUploadRoleBean.setRolename(roleInfo.roleName);
                juheUploadRoleBean.setRolename2("");
                juheUploadRoleBean.setVipLevel(roleInfo.vipLevel);
                juheUploadRoleBean.setServerid(Integer.valueOf(roleInfo.serverId));
                juheUploadRoleBean.setServername(roleInfo.serverName);

                JuheSdkManager.getInstance().JuheSdkUploadRole(context, juheUploadRoleBean, new SdkCallbackListener<String>() {
                    @Override
                    public void callback(int code, String response) {
                        LoggerUtils.e("上传角色回调: code = " + code);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != channelSdk) {
            // Builds a single log line of the role fields with no separators between entries, then
            // hands the unchanged RoleInfo to the channel SDK.
            String jsondata = "游戏上报聚合角色信息=" +
                    "gameid=" + roleInfo.gameid +
                    "gamename=" + roleInfo.gamename +
                    "ip=" + roleInfo.ip +
                    "serverId=" + roleInfo.serverId +
                    "serverName=" + roleInfo.serverName +
                    "roleId=" + roleInfo.roleId +
                    "roleBalance=" + roleInfo.roleBalance +
                    "roleLevel=" + roleInfo.roleLevel +
                    "roleName=" + roleInfo.roleName +
                    "roleCreateTime=" + roleInfo.roleCreateTime +
                    "roletype=" + roleInfo.roletype +
                    "packageinfo=" + roleInfo.packageinfo +
                    "vipLevel=" + roleInfo.vipLevel +
                    "machineid=" + roleInfo.machineid +
                    "roleAttr" + roleInfo.roleAttr;
            LoggerUtils.e(jsondata);
            channelSdk.updateGameRoleData(context, roleInfo);
        }

    }

    @Override
    public void onCreate(Context context) {
        // Re-reads the manifest ids. Then either the channel SDK handles onCreate, or
        // JuheSdkManager is initialized with a placeholder object and a callback that ignores its
        // result.
        getAppID(context);
        if (channelSdk != null) {
            channelSdk.onCreate(context);
        } else {
            //初始化聚合sdk
            JuheSdkManager.getInstance().JuheSdkInit(context, new Object(), new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String response) {

                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // This and the lifecycle hooks that follow only pass through when a channel SDK is loaded.
        // Without one they do nothing.
        if (null != channelSdk) channelSdk.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (null != channelSdk) channelSdk.onNewIntent(context, intent);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (null != channelSdk) channelSdk.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onPause(Context context) {
        if (null != channelSdk) channelSdk.onPause(context);
    }

    @Override
    public void onDestroy(Context context) {
        if (null != channelSdk) channelSdk.onDestroy(context);
        // Removes every pending callback, which stops the token-check loop. Since checkToken runs
        // only in the constructor and the singleton is never rebuilt, checks do not resume after
        // this.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop(Context context) {
        if (null != channelSdk) channelSdk.onStop(context);
    }

    @Override
    public void onStart(Context context) {
        if (null != channelSdk) channelSdk.onStart(context);
    }

    @Override
    public void onResume(Context context) {
        if (null != channelSdk) channelSdk.onResume(context);
    }

    @Override
    public void onRestart(Context context) {
        if (null != channelSdk) channelSdk.onRestart(context);
    }

    @Override
    public void onBackPressed(Context context) {
        if (null != channelSdk) channelSdk.onBackPressed(context);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (null != channelSdk) {
            channelSdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void appAttachBaseContext(Context context) {
        if (null != channelSdk) channelSdk.appAttachBaseContext(context);
    }

    @Override
    public void onKeyDown(Context context, int keyCode, KeyEvent event) {
        if (null != channelSdk) channelSdk.onKeyDown(context, keyCode, event);
    }

    @Override
    public void onTransparentInter(HashMap<String, Object> param) {

    }

    @Override
    public void onSDKToJuheNotityPayCancel() {
        if (null != mPayListener) {
            mPayListener.payError(0, "SDK取消支付");
        }
    }

}
