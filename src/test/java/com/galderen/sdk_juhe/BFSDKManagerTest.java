/*
 * Covers the server switches for entering a server and for registration, and the login, pay,
 * logout and onCreate paths taken when no channel plug-in is loaded. Tests use SdkTestBase's
 * scripted server and event list; withoutPlugin clears BFSDKManager's channelSdk field so the
 * tests can watch JuheSdkManager handle these calls.
 */
package com.galderen.sdk_juhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bofan.sdk.sdk_inter.call.JuheSdkManager;
import com.galderen.sdk_juhe.bean.EnterServerBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The server switches, and the calls of a build without a plug-in (channel=default). */
public class BFSDKManagerTest extends SdkTestBase {

    private final JuheSdkManager juhe = JuheSdkManager.getInstance();

    private void withoutPlugin() throws Exception {
        // Set through reflection after startApp has already built the manager.
        setStatic(BFSDKManager.class, "channelSdk", null);
    }

    @Test
    public void entrySwitchClosesServerOnCode1() throws Exception {
        EnterServerBean bean = new EnterServerBean();
        bean.setServerid("3");
        bean.setServername("S3");
        // Code 1 closes the server: the posted form holds exactly the game and app ids plus the
        // server id and name, the message is toasted, and the callback gets false. Code 0 then
        // gives true.
        answer("{\"code\":1,\"msg\":\"服务器维护中\"}");
        sdk.controlEntranceByServerId(app, bean, this);
        idle(0);
        assertEquals(Map.of("gameid", "2002", "appid", "1001", "servername", "S3", "serverid", "3"),
                posted("juhe_controlEnter"));
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());

        answer("{\"code\":0,\"msg\":\"ok\"}");
        sdk.controlEntranceByServerId(app, bean, this);
        idle(0);
        assertEquals(List.of("canEnterServer false", "canEnterServer true"), events);
    }

    @Test
    public void signUpSwitchClosesOnCode1() throws Exception {
        // The register switch follows the same rule: code 1 toasts the message and gives false,
        // and code 0 gives true.
        answer("{\"code\":1,\"msg\":\"暂停注册\"}");
        sdk.controlRegistByChannel(app, this);
        idle(0);
        assertEquals(Map.of("gameid", "2002", "appid", "1001"), posted("juhe_ctrlRegist"));
        assertEquals("暂停注册", ShadowToast.getTextOfLatestToast());

        answer("{\"code\":0,\"msg\":\"ok\"}");
        sdk.controlRegistByChannel(app, this);
        idle(0);
        assertEquals(List.of("controlRegist false", "controlRegist true"), events);
    }

    @Test
    public void loginWithoutPluginAnswersByJuheSdkCode() throws Exception {
        withoutPlugin();
        // The first login uses JuheSdkManager's default answer and succeeds. Each setNextLogin
        // then scripts the login after it: code 0 passes its message on, while code 2 and code 1
        // with empty text give -999. No HTTP request is made.
        sdk.login(app, false, this);
        juhe.setNextLogin(0, "{\"code\":0,\"msg\":\"密码错误\"}");
        sdk.login(app, false, this);
        juhe.setNextLogin(2, "error");
        sdk.login(app, false, this);
        juhe.setNextLogin(1, "");
        sdk.login(app, false, this);
        assertTrue(events.get(0).startsWith("loginSuccess " + juhe.mUserName + " "));
        assertEquals(List.of("loginFailure 0 密码错误", "loginFailure -999 服务端返回错误", "loginFailure -999 服务器返回值为空"),
                events.subList(1, 4));
        assertEquals(0, requests.size());
    }

    @Test
    public void payWithoutPluginPostsFakePayWithSignedInAccount() throws Exception {
        withoutPlugin();
        sdk.login(app, false, this);
        String[] account = events.remove(0).split(" ");
        // The fake payment posts the account and token from the earlier login, the amount with its
        // comma removed, and a packagename made of package name, a star and the version name.
        answer("success");
        sdk.pay(app, payParam(), this);
        idle(0);
        Map<String, String> form = posted("sdk/fake_pay");
        assertEquals(account[1], form.get("account"));
        assertEquals(account[2], form.get("token"));
        assertEquals("1006.00", form.get("amount"));
        assertEquals("com.galderen.sdk_channel.channel_bq_quick*1.0.0", form.get("packagename"));

        // idle(1) clears the tap window; a fail body becomes payError 0 with that body, and a
        // dropped connection gives -999.
        idle(1);
        answer("fail");
        sdk.pay(app, payParam(), this);
        idle(1);
        dropConnection();
        sdk.pay(app, payParam(), this);
        idle(0);
        assertEquals(List.of("paySuccess 1", "payError 0 fail", "payError -999 服务器返回值为空"), events);
    }

    @Test
    public void logoutWithoutPluginGoesThroughJuheSdk() throws Exception {
        withoutPlugin();
        // Logout without a plug-in only shows a toast and posts nothing.
        sdk.logout(app);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests.size());
    }

    @Test
    public void onCreateWithoutPluginInitsJuheSdk() throws Exception {
        withoutPlugin();
        // onCreate hands the Application to JuheSdkManager as its init context.
        sdk.onCreate(app);
        assertSame(app, juhe.getInitContext());
    }
}
