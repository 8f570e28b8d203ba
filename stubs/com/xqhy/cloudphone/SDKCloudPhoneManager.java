/*
 * Stand-in for the cloud phone SDK com.xqhy.cloudphone, which no registry serves: only the members
 * that MyApplication calls by name. It keeps the Application it was started with.
 */
package com.xqhy.cloudphone;

import android.app.Application;

public class SDKCloudPhoneManager {

    public static final SDKCloudPhoneManager INSTANCE = new SDKCloudPhoneManager();

    private Application application;

    public void initInApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
