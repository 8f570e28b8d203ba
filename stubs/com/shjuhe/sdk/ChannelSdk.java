/*
 * Stand-in for the channel library com.shjuhe.sdk, which no registry serves: only the members that
 * MyApplication calls by name. It keeps the Application it was started with.
 */
package com.shjuhe.sdk;

import android.app.Application;

public class ChannelSdk {

    private static final ChannelSdk INSTANCE = new ChannelSdk();

    private Application application;

    public static ChannelSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
