/*
 * Sends form-encoded POSTs to the aggregation server and turns its JSON replies into result beans.
 * sendPostRequest flattens a bean's public instance fields into a string map and hands it to
 * sendPostURL, which makes a blocking HttpURLConnection exchange and returns the body, or null on
 * failure. The parse methods read the reply's "data" object and give null when it is absent. One
 * lazily created instance is shared, and it keeps no state between calls.
 */
package com.galderen.sdk_juhe.base;

import android.content.Context;

import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galderen.sdk_juhe.utils.LoggerUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合服务端请求与返回值解析
 */
public class GetDataImpl {

    private static GetDataImpl instance = null;

    /**
     * synchronized so that two first callers cannot create two instances.
     */
    public synchronized static GetDataImpl getInstance() {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    /**
     * 以表单形式POST参数,返回服务端内容,请求失败返回null
     */
    public String sendPostURL(String urlPath, Map<String, String> mapParams) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                // Null values are left out entirely. For example {a="x y", b=null} becomes a=x+y,
                // because URLEncoder turns spaces into plus signs.
                if (entry.getValue() == null) {
                    continue;
                }
                // Pairs follow the map's iteration order, which for a HashMap has no fixed
                // sequence.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(urlPath).openConnection();
            conn.setRequestMethod("POST");
            // Connect and read each time out after ten seconds; a timeout throws and so ends as a
            // null result.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be fully written first, because getInputStream completes the request
            // and starts reading the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // For a status of 400 or above getInputStream throws, so such replies also end as
            // null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            // Every failure, from encoding to network, is logged and turned into null, so callers
            // must check for null.
            LoggerUtils.e("request " + urlPath + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 以表单形式POST bean的公有字段
     */
    public String sendPostRequest(Context context, String urlPath, Object bean) {
        Map<String, String> mapParams = new HashMap<>();
        // getFields covers public fields only, inherited ones included. An int field becomes text
        // such as "0", while a null String is later skipped by sendPostURL.
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(bean);
                mapParams.put(field.getName(), value == null ? null : String.valueOf(value));
            } catch (IllegalAccessException e) {
                LoggerUtils.e("read " + field.getName() + " failed: " + e);
            }
        }
        return sendPostURL(urlPath, mapParams);
    }

    public LoginResultParam parseLoginResult(String json) throws JSONException {
        // Text that is not JSON throws JSONException; valid JSON without a "data" object returns
        // null.
        JSONObject data = new JSONObject(json).optJSONObject("data");
        if (data == null) {
            return null;
        }
        LoginResultParam result = new LoginResultParam();
        // username and token must be present or getString throws; a missing extparam falls back to
        // an empty string.
        result.username = data.getString("username");
        result.token = data.getString("token");
        result.extparam = data.optString("extparam");
        return result;
    }

    public PayResultParam parsePayResult(String json) throws JSONException {
        JSONObject data = new JSONObject(json).optJSONObject("data");
        if (data == null) {
            return null;
        }
        PayResultParam result = new PayResultParam();
        // orderId and amount are both required; a missing one throws JSONException.
        result.orderId = data.getString("orderId");
        result.amount = data.getString("amount");
        return result;
    }
}
