/*
 * Stand-in for the channel's own SDK (com.quicksdk), a sign-in and billing service that no registry
 * serves and that is not rebuilt here. Written from the calls of the channel_bq_quick plug-in (BFSDK).
 * Sign-in answers one local channel account of this device with a fresh token each time; billing answers
 * unpaid unless a test's own call sets it paid or cancelled; exit is confirmed at once; the lifecycle,
 * event and role calls do nothing.
 */
package com.quicksdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

public class QuickChannel {

    public static final int PAY_UNPAID = 0;
    public static final int PAY_PAID = 1;
    public static final int PAY_CANCELLED = 2;

    public interface LoginListener {
        void onSuccess(String account, String token);

        void onFailed(int code, String msg);
    }

    public interface PayListener {
        void onPaid(String orderId);

        void onFailed(int code, String msg);

        void onCancel(String orderId);
    }

    public interface ExitListener {
        void onExit();
    }

    private static final QuickChannel INSTANCE = new QuickChannel();

    private int payResult = PAY_UNPAID;

    public static QuickChannel getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void login(Context context, LoginListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("quick_channel", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = "quick_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("account", account).apply();
        }
        listener.onSuccess(account, UUID.randomUUID().toString());
    }

    public void pay(Context context, String orderId, String amount, String productName, String roleId,
                    String roleName, String serverId, PayListener listener) {
        if (payResult == PAY_PAID) {
            listener.onPaid(orderId);
        } else if (payResult == PAY_CANCELLED) {
            listener.onCancel(orderId);
        } else {
            listener.onFailed(PAY_UNPAID, "订单" + orderId + "(" + amount + "元)未支付");
        }
    }

    public void logout(Context context) {
    }

    public void exit(Context context, ExitListener listener) {
        listener.onExit();
    }

    public void reportRole(Context context, String serverId, String serverName, String roleId, String roleName,
                           String roleLevel) {
    }

    public void onEvent(Map<String, Object> event) {
    }

    public void onLifecycle(Context context, String name) {
    }

    /** For a test's own call: PAY_UNPAID, PAY_PAID or PAY_CANCELLED for the next payments. */
    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }
}
