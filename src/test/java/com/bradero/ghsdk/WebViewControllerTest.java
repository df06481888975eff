/*
 * Drives WebViewController through the private entry points the engine calls, found by reflection,
 * and idles the main looper after each one so that posted UI work runs before the asserts. setUp
 * creates one controller and pulls out its web view and close button. Helpers then stand in for
 * the page's load events on the web view client, for page scripts calling the "bradero" JavaScript
 * interface (whose answers are read from the last evaluated script), and for the back key through
 * the view's key listener. The tests cover the spinner-to-page-to-close lifecycle and its logged
 * results, close-button timing and blocking, the bridge's JSON replies, and URL routing, caching,
 * dev-mode endpoints and SSL errors.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradero.TestLogs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {
    private Activity activity;
    private WebViewController controller;
    private WebView webView;
    private FloatingActionButton closeButton;

    @Before
    public void setUp() throws Exception {
        BradeRoSdkLib.initialize();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.setMainActivity(activity);
        // _createObjectFromJni is static, so the target is null; the controller it returns is the
        // one every test uses.
        controller = (WebViewController) call(WebViewController.class, null, "_createObjectFromJni", true);
        // The web view and close button are private fields read once; they are the same instances
        // the controller later shows and hides.
        webView = (WebView) field("_webView");
        closeButton = (FloatingActionButton) field("_closeButton");
    }

    // calls the controller as the engine does, then lets the main thread run
    private static Object call(Class<?> cls, Object target, String name, Object... args) throws Exception {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(target, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Reads the private field from the current controller instance.
     */
    private Object field(String name) throws Exception {
        Field field = WebViewController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(controller);
    }

    private void navigate(String checkpointContext, String actionData, boolean blocked) throws Exception {
        // After the URL come the checkpoint context, the action data and the block flag; the two
        // longs 1 and 2 reappear in the close log as ptr1=1 ptr2=2.
        call(WebViewController.class, controller, "_navigateFromJni", "https://game.example/offer", checkpointContext, actionData, blocked, 1L, 2L);
    }

    // the page's load, as the web view reports it to its client
    private void pageLoaded() {
        // Reports a start and then a finish for the same URL, and then advances the clock 350 ms
        // so that delayed work after the finish can run. The tests show that after this the
        // spinner layout is detached and the page layout attached.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        pageStarted("https://game.example/offer");
        client.onPageFinished(webView, "https://game.example/offer");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    private void pageStarted(String url) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    }

    /**
     * A layout counts as shown exactly when it is attached to a parent.
     */
    private boolean shown(String layout) throws Exception {
        return ((View) field(layout)).getParent() != null;
    }

    private WebViewController.GhSdkJsInterface bridge() {
        return (WebViewController.GhSdkJsInterface) shadowOf(webView).getJavascriptInterface("bradero");
    }

    /**
     * Expects the last script to be "window.bradero._internal.dispatch(id, json)" and returns the
     * json by stripping the prefix and the closing parenthesis. It returns null when the last
     * script was for another callback or was not a dispatch at all.
     */
    private String answer(String callbackId) {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.bradero._internal.dispatch(" + callbackId + ", ";
        return script.startsWith(prefix) ? script.substring(prefix.length(), script.length() - 1) : null;
    }

    /**
     * The payload is spliced in raw, so it must already be JSON text. For example,
     * call("_purchase", 3, "{}") sends {"callbackId":3,"payload":{}} and returns the dispatched
     * reply for callback 3.
     */
    private String call(String method, long callbackId, String payload) throws Exception {
        call(WebViewController.GhSdkJsInterface.class, bridge(), method, "{\"callbackId\":" + callbackId + ",\"payload\":" + payload + "}");
        return answer(String.valueOf(callbackId));
    }

    // the back key, as the window hands it to the web view's key listener
    private void back() throws Exception {
        // Reaches View's private mListenerInfo.mOnKeyListener, the listener registered with
        // setOnKeyListener, and sends it the ACTION_UP of KEYCODE_BACK.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(webView);
        Field onKey = listeners.getClass().getDeclaredField("mOnKeyListener");
        onKey.setAccessible(true);
        ((View.OnKeyListener) onKey.get(listeners)).onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navigateShowsSpinnerThenPageThenClosesWithItsResult() throws Exception {
        // Right after navigation the spinner layout (_relLayout) is attached, the page layout
        // (_linLayout) is not, and the close button is hidden.
        navigate("", "", false);
        assertEquals("https://game.example/offer", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shown("_relLayout"));
        assertFalse(shown("_linLayout"));
        assertTrue(closeButton.isHidden());

        pageLoaded();
        assertFalse(shown("_relLayout"));
        assertTrue(shown("_linLayout"));
        assertFalse(closeButton.isHidden());

        // Ids set through the bridge before closing are reported as a name-to-value object; a back
        // press reports status 1 with an empty message.
        bridge().setGlobalIdConfiguration("[{\"name\":\"player\",\"value\":\"p-1\"}]");
        back();
        assertFalse(shown("_linLayout"));
        assertTrue(TestLogs.has("fabulous", "WebViewOnClosed: status=1 canProceed=true code=0 msg= ids={\"player\":\"p-1\"} ptr1=1 ptr2=2"));

        navigate("", "", false);
        pageLoaded();
        // done closes with status 0 and the receipt as the message; ids shows {}, so the previous
        // navigation's ids were not kept.
        bridge().done("receipt-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestLogs.has("fabulous", "WebViewOnClosed: status=0 canProceed=true code=0 msg=receipt-1 ids={}"));

        navigate("", "", false);
        // failed closes with status 2 and its code even though the page never finished loading.
        bridge().failed(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestLogs.has("fabulous", "WebViewOnClosed: status=2 canProceed=true code=7 msg= "));

        navigate("", "", false);
        // unlock stores a message without closing. The click before the page loads is ignored, so
        // the count stays at 3, while the click after the load closes with status 0 and the
        // unlocked message.
        bridge().unlock("unlocked");
        closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TestLogs.count("fabulous", "WebViewOnClosed"));
        pageLoaded();
        closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestLogs.has("fabulous", "WebViewOnClosed: status=0 canProceed=true code=0 msg=unlocked"));

        navigate("", "", false);
        bridge().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, TestLogs.count("fabulous", "WebViewOnClosed: status=1 "));

        navigate("", "", false);
        // closeWebview after unlock also reports the unlocked message.
        bridge().unlock("again");
        bridge().closeWebview();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestLogs.has("fabulous", "WebViewOnClosed: status=0 canProceed=true code=0 msg=again"));

        // a new navigation starts with no result, and closing twice reports once
        navigate("", "", false);
        // A back press after a fresh navigation reports status 1, so the unlock message from the
        // previous session does not leak in.
        pageLoaded();
        back();
        assertEquals(3, TestLogs.count("fabulous", "WebViewOnClosed: status=1 "));
        navigate("", "", false);
        pageLoaded();
        // failed followed by back logs only one close. The eight closes so far are back, done,
        // failed(7), click, cancel, closeWebview, back and failed(5).
        bridge().failed(5);
        back();
        assertEquals(1, TestLogs.count("fabulous", "WebViewOnClosed: status=2 canProceed=true code=5"));
        assertEquals(8, TestLogs.count("fabulous", "WebViewOnClosed"));

        // clear replaces the content with a black page through loadData.
        controller.clear();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView.LoadData black = shadowOf(webView).getLastLoadData();
        assertTrue(black.data.contains("background-color:black"));
    }

    @Test
    public void closeButtonWaitsSixSecondsAndRespectsBlockAndScript() throws Exception {
        navigate("", "", false);
        // The button is still hidden at 5.9 s and shown by 6.1 s, which places the timer between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertTrue(closeButton.isHidden());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(closeButton.isHidden());
        back();
        assertEquals(1, TestLogs.count("fabulous", "WebViewOnClosed"));

        navigate("", "", false);
        // A script's "hide" overrides the timer, so the button stays hidden even after 7 s.
        bridge().closeButton("hide");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(closeButton.isHidden());
        back();

        // In a blocked navigation the button stays hidden through the timer, the page load and a
        // script "show", and neither back nor a click closes it (the count stays at 2). Only
        // failed closes it, and it reports canProceed=false.
        navigate("", "", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        pageLoaded();
        bridge().closeButton("show");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closeButton.isHidden());
        back();
        closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, TestLogs.count("fabulous", "WebViewOnClosed"));

        bridge().failed(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestLogs.has("fabulous", "WebViewOnClosed: status=2 canProceed=false code=3"));
    }

    @Test
    public void bridgeAnswersThroughDispatch() throws Exception {
        // The action data "not json" is later read back as {}, and the context object is read back
        // unchanged.
        navigate("{\"level\":3}", "not json", false);
        // The page start sets the current URL, which the account calls check: a page on another
        // host sees no account, while another path on the same host does.
        pageStarted("https://game.example/offer");
        // A valid product id gives [null,null]; an empty id gives a code 1 argument error, and a
        // purchase gives code 2.
        assertEquals("[null,null]", call("_getProductInfo", 1, "{\"productId\":\"gems\"}"));
        assertTrue(call("_getProductInfo", 2, "{\"productId\":\"\"}").startsWith("[{\"code\":1,\"description\":\"'bradero.getProductInfo()' expects"));
        assertEquals("[{\"code\":2,\"description\":\"Purchase error\"},null]", call("_purchase", 3, "{\"productId\":\"gems\"}"));
        assertTrue(call("_purchase", 4, "{}").startsWith("[{\"code\":1,"));

        // Under the default locale no privacy form is required and consent status is 1.
        assertEquals("[false]", call("_isPrivacyOptionsFormRequired", 5, "{}"));
        assertEquals("[{\"code\":42,\"description\":\"privacy options form error\"}]", call("_showPrivacyOptionsForm", 6, "{}"));
        assertEquals("[{\"consentStatus\":1,\"canRequestAds\":true,\"privacyOptionsRequired\":false}]", call("_getConsentData", 7, "{}"));
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY the form is required, ads cannot be requested, and the status goes
        // from 2 to 3 once the form has been shown; the finally block restores the locale for the
        // later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("[true]", call("_isPrivacyOptionsFormRequired", 8, "{}"));
            assertEquals("[{\"consentStatus\":2,\"canRequestAds\":false,\"privacyOptionsRequired\":true}]", call("_getConsentData", 9, "{}"));
            assertEquals("[null]", call("_showPrivacyOptionsForm", 10, "{}"));
            assertEquals("[{\"consentStatus\":3,\"canRequestAds\":true,\"privacyOptionsRequired\":true}]", call("_getConsentData", 11, "{}"));
        } finally {
            Locale.setDefault(locale);
        }

        // After an account is set, it reads back on the same host. Clearing it twice gives code 45
        // the second time, and an account without a refreshToken is refused with code 43.
        assertEquals("[null]", call("_setAccount", 12, "{\"account\":{\"id\":\"a-1\",\"accessToken\":\"at\",\"refreshToken\":\"rt\"}}"));
        assertEquals("[null,{\"id\":\"a-1\",\"accessToken\":\"at\",\"refreshToken\":\"rt\"}]", call("_getAccount", 13, "{}"));
        pageStarted("https://other.example/linked");
        assertEquals("[{\"code\":45,\"description\":\"there is no account\"},null]", call("_getAccount", 31, "{}"));
        pageStarted("https://game.example/offer/next");
        assertEquals("[null]", call("_clearAccount", 14, "{}"));
        assertEquals("[{\"code\":45,\"description\":\"there is no account\"},null]", call("_getAccount", 15, "{}"));
        assertEquals("[{\"code\":45,\"description\":\"there is no account\"}]", call("_clearAccount", 16, "{}"));
        assertTrue(call("_setAccount", 17, "{\"account\":{\"id\":\"a-1\",\"accessToken\":\"at\"}}").startsWith("[{\"code\":43,"));

        String header = call("_getGHInfoHeaderData", 18, "{}");
        // The header's "data" field is itself a JSON string, which is why its quotes appear
        // escaped inside the reply.
        assertTrue(header.startsWith("[null,{\"data\":\"{\\\"appId\\\":\\\"com.bradero.game\\\""));
        assertEquals("[{\"level\":3}]", call("_getCheckpointContext", 19, "{}"));
        assertEquals("[{}]", call("_getActionData", 20, "{}"));
        // After back and a new navigation with an empty context, the checkpoint context reads as
        // {}.
        back();
        navigate("", "", false);
        assertEquals("[{}]", call("_getCheckpointContext", 21, "{}"));

        // The log is cleared so that the count covers only the three envelopes that follow: not
        // JSON, no callbackId, and no payload. None of them gets an answer, and each logs "cannot
        // be dispatched".
        ShadowLog.clear();
        call(WebViewController.GhSdkJsInterface.class, bridge(), "_getAccount", "not json");
        call(WebViewController.GhSdkJsInterface.class, bridge(), "_getAccount", "{\"payload\":{}}");
        call(WebViewController.GhSdkJsInterface.class, bridge(), "_getAccount", "{\"callbackId\":30}");
        assertNull(answer("30"));
        assertEquals(3, TestLogs.count("GHSDK", "cannot be dispatched"));
    }

    @Test
    public void urlsGoToOtherAppsTheDevModeOrTheCache() throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Each of these schemes, and an https link with forceopenindefaultbrowser=yes, is handed
        // to another app as the data of a started activity, and the override returns true.
        String[] external = {"market://details?id=x", "tel:123", "mailto:a@b.c",
            "vnd:youtube:abc", "https://site.example/page?forceopenindefaultbrowser=yes"};
        for (String url : external) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", scan.getDataString());
        assertEquals("com.example.scanner", scan.getPackage());
        // A plain https link also returns true but loads in this web view, and no activity is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://game.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://game.example/next", shadowOf(webView).getLastLoadedUrl());

        // The manifest maps a URL to a file name in the given directory, with a MIME type and
        // encoding. Intercepting a listed URL serves that file; an unlisted one returns null, so
        // the web view fetches it normally.
        File dir = Files.createTempDirectory("cache").toFile();
        Files.writeString(new File(dir, "a.js").toPath(), "var a = 1;");
        call(WebViewController.class, null, "_syncCacheDataFromJni",
                "{\"cache\":[{\"url\":\"https://cdn.example/a.js\",\"fileName\":\"a.js\",\"mimeType\":\"application/javascript\",\"encoding\":\"utf-8\"}]}", dir.getPath());
        WebResourceResponse cached = client.shouldInterceptRequest(webView, "https://cdn.example/a.js");
        assertEquals("application/javascript", cached.getMimeType());
        assertEquals("utf-8", cached.getEncoding());
        assertEquals("var a = 1;", new String(cached.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(client.shouldInterceptRequest(webView, "https://cdn.example/b.js"));

        // Requests under /dev/ on any host get JSONP answers of the form "cb (...)". A cache get
        // lists the entries with escaped slashes, and a cache set clears them and logs
        // UrlCacheManagerClear. A missing or unknown action gives an error, and once the page is
        // on another host a set is "Not allowed".
        navigate("", "", false);
        pageStarted("https://game.example/offer");
        assertTrue(devMode(client, "get?action=cache&callback=cb").startsWith("cb ([{\"url\":\"https:\\/\\/cdn.example\\/a.js\""));
        assertEquals("cb ({ \"result\": true })", devMode(client, "set?action=cache&callback=cb"));
        assertEquals("cb ([])", devMode(client, "get?action=cache&callback=cb"));
        assertTrue(devMode(client, "get?action=logs&callback=cb").contains("UrlCacheManagerClear"));
        assertEquals("cb ({ \"result\": true })", devMode(client, "set?action=purchases&callback=cb"));
        assertEquals("cb ({ \"result\": false, \"message\": \"Missing 'action' parameter\" })", devMode(client, "get?callback=cb"));
        assertEquals("cb ({ \"result\": false, \"message\": \"Unknown action x\" })", devMode(client, "get?action=x&callback=cb"));
        pageStarted("https://other.example/linked");
        assertEquals("cb ({ \"result\": false, \"message\": \"Not allowed\" })", devMode(client, "set?action=purchases&callback=cb"));

        boolean[] cancelled = {false};
        // An untrusted-certificate error must cancel the load through the handler, not proceed.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://bad.example"));
        assertTrue(cancelled[0]);
    }

    /**
     * Prefixes the dev-mode path and reads the intercepted response body as UTF-8.
     */
    private String devMode(WebViewClient client, String pathAndQuery) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(webView, "https://devmode.example/dev/" + pathAndQuery);
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }
}
