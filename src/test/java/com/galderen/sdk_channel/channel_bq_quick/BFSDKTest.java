/*
 * Drives the channel plug-in through BFSDKManager against a scripted server, covering login,
 * ordering and pay outcomes, logout, the ten-minute token check, role reports and exit. Each test
 * queues server replies with answer or dropConnection, calls the manager, runs background work
 * with idle, then checks the posted forms and the recorded callback strings. The channel's pay
 * result is chosen through QuickChannel.setPayResult and put back to unpaid after each test.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bofan.sdk.sdk_inter.call.JuheSdkManager;
import com.bofan.sdk.sdk_inter.mvp.model.JuheUploadRoleBean;
import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.SdkTestBase;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.quicksdk.QuickChannel;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The calls on the plug-in path: the started app loads BFSDK from the shipped config. */
public class BFSDKTest extends SdkTestBase {

    @After
    public void unpaid() {
        // The channel object comes from getInstance and is shared across tests, so without this
        // reset a paid or cancelled result would carry into the next test.
        QuickChannel.getInstance().setPayResult(QuickChannel.PAY_UNPAID);
    }

    private String channelAccount() {
        return app.getSharedPreferences("juhe", 0).getString("channelAccount", null);
    }

    @Test
    public void loginPostsChannelAccountAndAnswersWithServerAccount() throws Exception {
        // The form sends the channel account that the plug-in saved as username, while the
        // callback reports the server's own username, token and extparam.
        Map<String, String> form = login("juhe_u1", "t1");
        assertEquals("1001", form.get("appid"));
        assertEquals("2002", form.get("gameid"));
        assertEquals("3003", form.get("channelid"));
        assertEquals("agent_demo", form.get("agent"));
        assertEquals("channel_bq_quick", form.get("prefix"));
        assertEquals(channelAccount(), form.get("username"));
        assertNotNull(form.get("token"));
        assertEquals(List.of("loginSuccess juhe_u1 t1 e"), events);
        assertEquals("juhe_u1", JuheSdkManager.getInstance().mUserName);
        assertTrue(ShadowLog.getLogsForTag(LoggerUtils.TAG).stream()
                .anyMatch(log -> log.msg.contains("event=loginSuccess")));

        // Code 0 with a message becomes a failure carrying that code and message.
        answer("{\"code\":0,\"msg\":\"账号已封禁\"}");
        sdk.login(app, false, this);
        idle(0);
        assertEquals("loginFailure 0 账号已封禁", events.get(1));

        // A reply that is not JSON and a dropped connection both give -999, each with its own
        // message.
        answer("not json");
        sdk.login(app, false, this);
        idle(0);
        assertEquals("loginFailure -999 服务端返回值异常", events.get(2));

        dropConnection();
        sdk.login(app, false, this);
        idle(0);
        assertEquals("loginFailure -999 服务器返回值为空", events.get(3));
    }

    @Test
    public void payBillsServerOrderThroughChannel() throws Exception {
        String order = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"orderId\":\"o1\",\"amount\":\"1006.00\"}}";
        // With the channel left unpaid, the order is still posted, with the comma removed from
        // 1,006.00, and the failure text names the order id and amount.
        answer(order);
        sdk.pay(app, payParam(), this);
        idle(0);
        assertEquals("1006.00", posted("juhe_pay_new").get("amount"));
        assertEquals("payError 0 订单o1(1006.00元)未支付", events.get(0));

        // A second pay with no clock advance counts as a fast click: a toast is shown and no
        // request is sent.
        sdk.pay(app, payParam(), this);
        idle(0);
        assertEquals("请勿连续点击!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests.size());

        QuickChannel.getInstance().setPayResult(QuickChannel.PAY_PAID);
        // Each pay comes after idle(1) to clear the 1000 ms tap window. With a paid channel, code
        // 1 gives paySuccess 1, code 2 passes on its code and message, and code 3 with an empty
        // message gives code 0 with the unpaid text.
        String[] answers = {order, "{\"code\":2,\"msg\":\"充值关闭\"}", "{\"code\":3,\"msg\":\"\"}"};
        for (String answer : answers) {
            idle(1);
            answer(answer);
            sdk.pay(app, payParam(), this);
            idle(0);
        }
        // A channel cancel comes out as payError with code 0, and a dropped connection as -999.
        QuickChannel.getInstance().setPayResult(QuickChannel.PAY_CANCELLED);
        idle(1);
        answer(order);
        sdk.pay(app, payParam(), this);
        idle(1);
        dropConnection();
        sdk.pay(app, payParam(), this);
        idle(0);
        assertEquals(List.of("payError 0 订单o1(1006.00元)未支付", "paySuccess 1", "payError 2 充值关闭",
                "payError 0 未支付", "payError 0 SDK取消支付", "payError -999 服务器返回值为空"), events);
    }

    @Test
    public void logoutPostsTokenAndStopsTokenCheck() throws Exception {
        // Logout posts the signed-in token and account; the next ten minutes then add no token
        // check, leaving only the login and logout requests.
        login("juhe_u1", "t1");
        answer("ok");
        sdk.logout(app);
        idle(0);
        Map<String, String> form = posted("juhe_logout");
        assertEquals("t1", form.get("token"));
        assertEquals("juhe_u1", form.get("account"));
        idle(10);
        assertEquals(2, requests.size());

        // With the channel name set to channel_8787, logout also posts a new login carrying the
        // same channel id.
        setStatic(BFSDKManager.class, "mChannelName", "channel_8787");
        answer("{\"code\":1,\"msg\":\"ok\",\"data\":{\"username\":\"juhe_u2\",\"token\":\"t2\"}}");
        sdk.logout(app);
        idle(0);
        form = posted("juhe_login_new");
        assertEquals("3003", form.get("channelid"));
        assertNotNull(form.get("token"));
    }

    @Test
    public void tokenCheckEveryTenMinutesUntilDestroy() throws Exception {
        login("juhe_u1", "t1");
        answer("ok");
        // Ten minutes after login the token check posts the current token; after onDestroy a
        // further ten minutes adds no request.
        idle(10);
        assertEquals("t1", posted("juhe_CheckToken").get("token"));
        sdk.onDestroy(app);
        idle(10);
        assertEquals(2, requests.size());
    }

    @Test
    public void roleReportCarriesChannelAccountUnlessRoletype2() throws Exception {
        login("juhe_u1", "t1");
        RoleInfo role = new RoleInfo();
        role.roletype = "1";
        role.roleId = "r1";
        role.roleLevel = "12";
        role.serverId = "3";
        // roletype 1 uploads a role bearing the saved channel account; roletype 2 leaves the last
        // uploaded role object in place.
        sdk.updateGameRoleData(app, role);
        JuheUploadRoleBean uploaded = JuheSdkManager.getInstance().getUploadedRole();
        assertEquals(channelAccount(), uploaded.getChannelaccount());

        role.roletype = "2";
        sdk.updateGameRoleData(app, role);
        assertSame(uploaded, JuheSdkManager.getInstance().getUploadedRole());
    }

    @Test
    public void exitCallsBackWhenConfirmed() {
        // The channel confirms exit at once, so the callback is recorded without idling.
        sdk.exit(app, this);
        assertEquals(List.of("exit"), events);
    }
}
