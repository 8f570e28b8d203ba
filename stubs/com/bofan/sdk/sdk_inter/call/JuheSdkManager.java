/*
 * Stand-in for the SDK's own account and payment SDK (com.bofan.sdk.sdk_inter), a sign-in and billing
 * service that no registry serves and that is not rebuilt here. Sign-in answers a local account made on
 * this device with a fresh token; init, logout and role upload answer 1; pay answers unpaid (code 0)
 * unless a test's own call sets it paid. A test's own call may also set the next sign-in answer.
 */
package com.bofan.sdk.sdk_inter.call;

import android.content.Context;
import android.content.SharedPreferences;

import com.bofan.sdk.sdk_inter.callback.SdkCallbackListener;
import com.bofan.sdk.sdk_inter.mvp.model.JuheUploadRoleBean;
import com.bofan.sdk.sdk_inter.mvp.model.MVPJuhePayBean;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JuheSdkManager {

    private static JuheSdkManager instance;

    public String mUserName;

    private Context initContext;
    private boolean paid;
    private Integer nextLoginCode;
    private String nextLoginResponse;
    private JuheUploadRoleBean uploadedRole;

    public static synchronized JuheSdkManager getInstance() {
        if (instance == null) {
            instance = new JuheSdkManager();
        }
        return instance;
    }

    public void JuheSdkInit(Context context, Object param, SdkCallbackListener<String> listener) {
        initContext = context;
        listener.callback(1, "初始化成功");
    }

    public void JuheSdkLogin(Context context, SdkCallbackListener<String> listener) {
        if (nextLoginCode != null) {
            int code = nextLoginCode;
            String response = nextLoginResponse;
            nextLoginCode = null;
            nextLoginResponse = null;
            listener.callback(code, response);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("juhe_sdk_account", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = "juhe_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("account", account).apply();
        }
        try {
            JSONObject data = new JSONObject()
                    .put("username", account)
                    .put("token", UUID.randomUUID().toString())
                    .put("extparam", "");
            mUserName = account;
            listener.callback(1, new JSONObject().put("code", 1).put("msg", "登录成功").put("data", data).toString());
        } catch (JSONException e) {
            listener.callback(2, e.getMessage());
        }
    }

    public void JuheSdkLogout(Context context, SdkCallbackListener<String> listener) {
        mUserName = null;
        listener.callback(1, "退出成功");
    }

    public void JuheSdkPay(Context context, MVPJuhePayBean bean, SdkCallbackListener<String> listener) {
        if (paid) {
            listener.callback(1, "支付成功");
        } else {
            listener.callback(0, "未支付");
        }
    }

    public void JuheSdkUploadRole(Context context, JuheUploadRoleBean bean, SdkCallbackListener<String> listener) {
        uploadedRole = bean;
        listener.callback(1, "上报成功");
    }

    /** For a test's own call: whether the next payments count as paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For a test's own call: the code and answer of the next sign-in. */
    public void setNextLogin(int code, String response) {
        nextLoginCode = code;
        nextLoginResponse = response;
    }

    /** The context of the last init, for a test to read. */
    public Context getInitContext() {
        return initContext;
    }

    /** The role of the last upload, for a test to read. */
    public JuheUploadRoleBean getUploadedRole() {
        return uploadedRole;
    }
}
