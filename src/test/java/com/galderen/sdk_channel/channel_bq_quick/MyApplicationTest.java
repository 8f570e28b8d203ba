/*
 * Checks that the app Robolectric starts from the manifest is MyApplication, and that its start-up
 * hands that same Application to ChannelSdk and SDKCloudPhoneManager.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.shjuhe.sdk.ChannelSdk;
import com.xqhy.cloudphone.SDKCloudPhoneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsFromManifestAndInitsChannelLibraries() {
        // Robolectric returns the manifest's Application, already created.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, ChannelSdk.getInstance().getApplication());
        assertSame(app, SDKCloudPhoneManager.INSTANCE.getApplication());
    }
}
