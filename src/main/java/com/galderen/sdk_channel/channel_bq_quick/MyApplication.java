/*
 * Sets up third-party SDKs when the application process starts. attachBaseContext gives each
 * process its own WebView data directory. onCreate first initializes the aggregate SDK, then
 * reaches the channel SDK and the cloud-phone manager through reflection. Each reflective step has
 * its own try block, so a missing class or failed call is only logged and does not stop the other
 * setup.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galderen.sdk_juhe.BFSDKManager;
import com.quicksdk.QuickSdkApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends QuickSdkApplication {

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        // Runs right after the base context is attached, since the suffix must be set before
        // anything in this process uses a WebView.
        webViewSetPath();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //聚合sdk初始化
        BFSDKManager.getInstance(this).initApplication(this);

        //初始化渠道
        try {
            // Loading by name means a missing class throws ClassNotFoundException, which the catch
            // below logs before onCreate moves on.
            Class<?> channelSdkClass = getClassLoader().loadClass("com.shjuhe.sdk.ChannelSdk");
            Method getInstanceMethod = channelSdkClass.getMethod("getInstance");
            // The null receiver works because getInstance is looked up as a static method.
            Object sdkInstance = getInstanceMethod.invoke(null);
            Method realMethod = channelSdkClass.getMethod("init", Application.class);
            if (realMethod != null) {
                realMethod.invoke(sdkInstance, this);
            }
            Log.e("QA", "onCreate#init: " + sdkInstance);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("QA-EXCEPTION", "onCreate#init@exception: "+e.getMessage());
        }


        String useragent = WebSettings.getDefaultUserAgent(this); //获取当前应用的UA
        //云手机适配：通过反射查找 SDKCloudPhoneManager.initInApplication
        try {
            Class<?> clazz = getClassLoader().loadClass("com.xqhy.cloudphone.SDKCloudPhoneManager");
            // A static INSTANCE field is read with a null receiver; setAccessible lets this work
            // even if the field is not public.
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object managerInstance = field.get(null);
            Method realMethod = clazz.getDeclaredMethod("initInApplication", Application.class);
            realMethod.setAccessible(true);
            if (realMethod != null) {
                realMethod.invoke(managerInstance, this);
            }

            Log.e("QA", "onCreate: initInApplication" +  managerInstance);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("QA-EXCEPTION", "onCreate@exception: " + e.getMessage());
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void webViewSetPath() {
        // API 28 is the first level with WebView.setDataDirectorySuffix and
        // Application.getProcessName, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix(getProcessName());
        }
    }

}
