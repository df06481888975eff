/*
 * Checks Util's static helpers against a Robolectric activity that setUp registers through
 * Util.setMainActivity; the tests use it for the content resolver, the package manager and started
 * activities. The tests cover device and app facts after Platform.initialize, Base64 decoding, and
 * HTTP requests against a local JDK HttpServer that echoes the method, headers and body back. They
 * also cover URL and store intents, launching the GH app once a launcher exists, and SHA-256
 * signature checks. tearDown stops the server only in the test that created one.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.provider.Settings;

import com.bradero.game.Device;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Activity activity;
    /**
     * Assigned only by the HTTP echo test; JUnit uses a new instance for each test, so the field
     * is null elsewhere, which is why tearDown checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.setMainActivity(activity);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    @Test
    public void devicesAndAppFacts() throws Exception {
        // ANDROID_ID is set before initialization so that getDeviceId can be compared with a known
        // value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        Platform.initialize(activity);
        // The ad id arrives off the test thread, so the loop polls up to 200 times at 10 ms
        // intervals (about 2 s) until it is non-empty. The main looper is then idled so that work
        // posted there runs before the asserts.
        for (int i = 0; i < 200 && Util.getAdId().isEmpty(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // These expectations match the default en-US locale of the test environment.
        assertEquals("en", Util.getCurrentLanguageCode());
        assertEquals("us", Util.getCurrentCountryCode());
        assertEquals("USD", Util.getCurrentCurrency());
        assertEquals("android", Util.getPlatform());
        assertEquals("com.bradero.game", Util.getAppId());
        // Both ids must be 36 characters of lower-case hex and dashes, the UUID text form, and
        // must differ from each other.
        assertTrue(Util.getAdId().matches("[0-9a-f-]{36}"));
        assertTrue(Util.getAppSetId().matches("[0-9a-f-]{36}"));
        assertNotEquals(Util.getAdId(), Util.getAppSetId());
        assertEquals("device-42", Util.getDeviceId());
        assertEquals(android.os.Build.MODEL, Util.getDeviceModel());
        assertEquals(android.os.Build.BRAND, Util.getDeviceBrand());
        // "15" and "35" are the release and API level of the SDK the runner emulates.
        assertEquals("15", Util.getOsVersion());
        assertEquals("35", Util.getApiLevel());
        assertEquals("1.0", Util.getAppVersion());
        assertEquals("1", Util.getAppBuildNumber());
    }

    @Test
    public void decodeBase64() {
        assertEquals("Fabulous game", Util.decodeBase64("RmFidWxvdXMgZ2FtZQ=="));
        // The '*' is outside the Base64 alphabet, so decoding yields an empty string instead of
        // throwing.
        assertEquals("", Util.decodeBase64("RmFi*dWxvdXM="));
    }

    @Test
    public void sendHttpRequestCarriesMethodBodyAndHeaders() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The reply is "METHOD X-Game Content-Type body", with any absent header printed as
        // "null", so each assert shows which headers sendHttpRequest sent. POST answers 201, which
        // proves that the status comes from the server.
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game")
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString(StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.getResponseHeaders().add("X-Reply", "yes");
            // A length of -1 tells HttpServer that no body follows, which HEAD requires.
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 201 : 200,
                    exchange.getRequestMethod().equals("HEAD") ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!exchange.getRequestMethod().equals("HEAD")) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        // Request headers are passed as JSON object text that maps each name to its value.
        String headers = "{\"X-Game\":\"fabulous\"}";

        // The method is chosen by its Types.HTTPMethod ordinal. "GET fabulous null " shows that
        // X-Game was forwarded, that no Content-Type was added, and that the body was empty.
        HttpResponse get = Util.sendHttpRequest(url, "", Types.HTTPMethod.Get.ordinal(), headers, 2000);
        assertEquals(200, get.status);
        assertEquals("GET fabulous null ", new String(get.data, StandardCharsets.UTF_8));
        // The JDK server normalizes header names, sending "X-Reply" as "X-reply", so the lookup
        // uses that exact spelling.
        assertEquals("yes", get.headers.get("X-reply").get(0));

        // The non-ASCII body round-trips as UTF-8, and a JSON UTF-8 Content-Type is added although
        // the caller did not pass one.
        HttpResponse post = Util.sendHttpRequest(url, "{\"a\":\"Zoë\"}", Types.HTTPMethod.Post.ordinal(), headers, 2000);
        assertEquals(201, post.status);
        assertEquals("POST fabulous application/json; charset=UTF-8 {\"a\":\"Zoë\"}", new String(post.data, StandardCharsets.UTF_8));

        // An empty headers string is accepted and sends no custom header, as the "null" in the
        // reply shows.
        HttpResponse put = Util.sendHttpRequest(url, "{\"b\":2}", Types.HTTPMethod.Put.ordinal(), "", 2000);
        assertEquals("PUT null application/json; charset=UTF-8 {\"b\":2}", new String(put.data, StandardCharsets.UTF_8));

        // HEAD still yields a status and the response headers even though no body comes back.
        HttpResponse head = Util.sendHttpRequest(url, "", Types.HTTPMethod.Head.ordinal(), headers, 2000);
        assertEquals(200, head.status);
        assertEquals("yes", head.headers.get("X-reply").get(0));

        // Method code 9 yields null instead of a response object.
        assertNull(Util.sendHttpRequest(url, "", 9, headers, 2000));
    }

    @Test
    public void sendHttpRequestToClosedPortGivesStatusZero() throws Exception {
        int port;
        // The socket binds a free port and is closed straight away, so the later request almost
        // certainly finds nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The 500 ms timeout keeps the failure quick; the failure must come back as status 0 with
        // null data rather than as an exception.
        HttpResponse response = Util.sendHttpRequest("http://127.0.0.1:" + port + "/", "", Types.HTTPMethod.Get.ordinal(), "", 500);
        assertEquals(0, response.status);
        assertNull(response.data);
    }

    @Test
    public void openUrlAndStore() {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(Util.openUrl("https://example.com/page"));
        assertEquals("https://example.com/page", shadow.getNextStartedActivity().getDataString());

        // The store intent is an ACTION_VIEW of a market details URI that carries the package name
        // as its id.
        Util.showAppInStore("com.bradero.other");
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bradero.other", store.getDataString());
    }

    @Test
    public void openGHAppOnlyWhenInstalled() {
        // Before any launcher exists, openGHApp returns false.
        assertFalse(Util.openGHApp());

        // The component returned here is what openGHApp must start, with FLAG_ACTIVITY_NEW_TASK
        // set.
        ComponentName launcher = Device.ghAppInstalled();
        assertTrue(Util.openGHApp());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void packageSignature() {
        byte[] cert = {1, 2, 3, 4};
        // The digest is expected as 32 upper-case hex byte pairs joined by colons.
        String sha = Util.sha256HashString(cert);
        assertEquals("9F:64:A7:47:E1:B9:7F:13:1F:AB:B6:B4:47:29:6C:9B:6F:02:01:E7:9F:B3:C5:35:6E:6C:77:E8:9B:6A:80:6A", sha);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.bradero.signed";
        // The signature is set through SigningInfo here, not through the legacy signatures array
        // that SharedStorageTest uses.
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(cert)});
        shadowOf(activity.getPackageManager()).installPackage(info);

        // A lower-case copy of the hash still matches, so the comparison ignores case; a different
        // hash and an uninstalled package both give false.
        assertTrue(Util.validatePackageSignature("com.bradero.signed", sha.toLowerCase()));
        assertFalse(Util.validatePackageSignature("com.bradero.signed", Util.sha256HashString(new byte[] {5})));
        assertFalse(Util.validatePackageSignature("com.bradero.absent", sha));
    }
}
