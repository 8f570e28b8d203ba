/*
 * Base for the SDK tests. Each test gets a freshly started app and BFSDKManager, a MockWebServer
 * that serves as both HTTPS proxy and the SDK's server, and callbacks that record results as
 * strings. Replies are queued before the call that needs them and are served in order. AsyncTasks
 * wait until idle runs them, so a test controls when background work and its main-thread
 * follow-ups happen, and posted consumes the recorded requests one at a time in arrival order.
 */
package com.galderen.sdk_juhe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.callback.OnCtrlRegistCallback;
import com.galderen.sdk_juhe.callback.OnEnterServerCallback;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.StringUtil;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android does, with a fresh BFSDKManager each test, and answers the SDK's server with
 * MockWebServer over TLS, tunnelled through the JVM's proxy settings. AsyncTasks run in {@link #idle}.
 * The callbacks record what they get in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements OnLoginCallback, OnPayCallback, OnEnterServerCallback,
        OnCtrlRegistCallback, OnExitCallback {

    /**
     * One self-signed certificate for the server's host name serves the server side and is trusted
     * on the client side.
     */
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder()
            .addSubjectAlternativeName("api.example").build();

    protected final List<String> events = new ArrayList<>();
    /** The requests that reached the SDK's server, CONNECTs left out. */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Queued replies; each recorded request takes the next one, and an empty queue answers 404.
     */
    private final LinkedBlockingQueue<MockResponse> answers = new LinkedBlockingQueue<>();
    private final List<Runnable> background = new ArrayList<>();
    /**
     * Number of entries in requests that posted has already consumed.
     */
    private int taken;
    private MockWebServer server;
    protected Application app;
    protected BFSDKManager sdk;

    @Before
    public void startApp() throws Exception {
        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A CONNECT opens the proxy tunnel; it is not recorded and gets peek's reply, so
                // it never uses up a queued answer.
                if ("CONNECT".equals(request.getMethod())) {
                    return peek();
                }
                requests.add(request);
                MockResponse answer = answers.poll();
                // For a request made through GetDataImpl.sendPostURL, a 404 makes getInputStream
                // throw, so an unscripted request ends as a null result.
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }

            @Override
            public MockResponse peek() {
                // After answering CONNECT, the connection switches to TLS with the held
                // certificate, so the tunnelled HTTPS request is served by this same server.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start();
        // The JVM-wide default factory trusts only the test certificate, so each
        // HttpsURLConnection opened later accepts this server.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(CERTIFICATE.certificate()).build().sslSocketFactory());
        // With these proxy properties, HTTPS requests to any host are tunnelled to the mock
        // server, and the real host name still arrives in the Host header.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // AsyncTasks go into background instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Clearing the singleton makes getInstance below build a fresh manager.
        setStatic(BFSDKManager.class, "instance", null);
        // Half of Long.MIN_VALUE keeps the subtraction in isFastClick from overflowing: now plus
        // 2^62 stays positive and far above 1000, so the first tap is never fast. Long.MIN_VALUE
        // itself would wrap to a negative difference.
        setStatic(StringUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        app = RuntimeEnvironment.getApplication();
        // Runs after the resets above, so the application's start-up meets the cleared state.
        app.onCreate();
        sdk = BFSDKManager.getInstance(app);
    }

    @After
    public void stopServer() throws Exception {
        // Clearing the proxy keeps later tests in the same JVM from tunnelling to a stopped
        // server.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
    }

    /**
     * setAccessible lets this reach non-public static fields; the field must be declared on cls
     * itself, not inherited.
     */
    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void answer(String body) {
        // A 200 reply with this body; replies are used in the order queued.
        answers.add(new MockResponse().setBody(body));
    }

    /** The next request fails as a dropped connection does. */
    protected void dropConnection() {
        // The request is read and recorded, then the socket closes with no reply, which the SDK
        // sees as an I/O failure.
        answers.add(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
    }

    /** Runs what the main looper holds after that many minutes of its clock, and the AsyncTasks that it starts. */
    protected void idle(int minutes) {
        // Held tasks are taken from the front, so they run in the order they were started. Idling
        // the looper after each one lets its main-thread result, and any task that result starts,
        // run before the loop checks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The form of the next request, which must be a POST to that path of the SDK's server. */
    protected Map<String, String> posted(String path) throws Exception {
        // When no request is left, the message says "no request" instead of throwing on the index.
        RecordedRequest request = taken < requests.size() ? requests.get(taken++) : null;
        // A null handshake marks plain HTTP, so a request that skipped TLS fails the path check.
        String line = request == null ? "no request" : request.getMethod() + " "
                + (request.getHandshake() == null ? "http://" : "https://") + request.getHeader("Host") + request.getPath();
        if (!line.equals("POST https://api.example/juhe/" + path)) {
            throw new AssertionError("expected POST " + path + ", got " + line);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // The limit of 2 keeps an equals sign inside a value as part of the value; URLDecoder
            // turns + back into a space.
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Signs in through the plug-in, the server answering code 1; returns the form sent to it. */
    protected Map<String, String> login(String username, String token) throws Exception {
        // The reply carries extparam e, which appears as the last word of the loginSuccess event.
        answer("{\"code\":1,\"msg\":\"ok\",\"data\":{\"username\":\"" + username + "\",\"token\":\"" + token + "\",\"extparam\":\"e\"}}");
        sdk.login(app, false, this);
        idle(0);
        return posted("juhe_login_new");
    }

    protected static PayParam payParam() {
        PayParam payParam = new PayParam();
        // Tests expect this amount to be posted as 1006.00.
        payParam.money = "1,006.00";
        payParam.serverid = "3";
        payParam.servername = "S3";
        payParam.roleId = "r1";
        payParam.roleName = "hero";
        payParam.cp_order = "cp1";
        payParam.productName = "gems";
        return payParam;
    }

    @Override
    public void onLoginSuccess(LoginResultParam result) {
        // Each callback appends one line: its name followed by its arguments, separated by spaces.
        events.add("loginSuccess " + result.username + " " + result.token + " " + result.extparam);
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        events.add("loginFailure " + code + " " + msg);
    }

    @Override
    public void paySuccess(int code) {
        events.add("paySuccess " + code);
    }

    @Override
    public void payError(int code, String msg) {
        events.add("payError " + code + " " + msg);
    }

    @Override
    public void canEnterServer(boolean canEnter) {
        events.add("canEnterServer " + canEnter);
    }

    @Override
    public void controlRegist(boolean canRegist) {
        events.add("controlRegist " + canRegist);
    }

    @Override
    public void onExit() {
        events.add("exit");
    }
}
