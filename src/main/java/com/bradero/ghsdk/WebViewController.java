/*
 * Shows a page in a full-screen WebView over an activity, reports how the session ended, and can
 * expose a JavaScript bridge to the page. Every view operation goes through a main-looper Handler:
 * public calls and client callbacks post message codes, and handleMessage creates the views,
 * navigates, loads data, swaps the dim spinner overlay for the web view layout, and tears
 * everything down. A close stores a result Bundle (status, canProceed, code, msg), which the CLOSE
 * message passes to the CompletionEvent together with the ids the page registered. The
 * WebViewClient serves files from a static URL cache filled by _syncCacheDataFromJni and answers
 * dev-mode requests. The JavaScript interface turns page calls into purchase, consent, account and
 * context lookups and answers through dispatchCallback.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bradero.ghsdk.reflection.ump.UMP;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WebViewController {
  // Constants

  public static final int kSucceeded = 0;
  /**
   * Status codes, with kSucceeded above, passed as the first argument of onFinished; only
   * kSucceeded makes canProceed true even when the session is blocked.
   */
  public static final int kCancelled = 1;
  public static final int kFailed = 2;

  private static final String _tag = "web-view-controller-java";
  /**
   * Message codes for the main-looper handler, one per case in handleMessage; NAVIGATE, CLOSE,
   * CHANGE_CLOSE_BUTTON and LOAD_DATA carry a Bundle in msg.obj, and the others carry nothing.
   */
  private static final int CREATE_WEBVIEW = 1;
  private static final int NAVIGATE = 2;
  private static final int CLOSE = 3;
  private static final int CHANGE_CLOSE_BUTTON = 4;
  private static final int LOAD_DATA = 5;
  private static final int HIDE_SPINNER = 6;
  private static final int SHOW_CLOSE_BUTTON = 7;

  // Callback

  public interface CompletionEvent {
    /**
     * Called on the main thread from the CLOSE case, at most once per navigate; idsForGlobalId is
     * the controller's live map, so a later _navigate clears what a listener still holds.
     */
    void onFinished(int status, boolean canProceed, int code, String msg,
                    Map<String, String> idsForGlobalId);
  }

  // Instance

  private Activity _activity = null;
  /**
   * When true, _initLayout registers the JS interface as "bradero", and onPageStarted re-injects
   * the JS wrappers at every page start.
   */
  private boolean _injectJS = false;
  private GhSdkJsInterface _jsInterface = null;
  private LinearLayout _linLayout = null;
  private RelativeLayout _relLayout = null;
  private WebView _webView = null;
  private FloatingActionButton _closeButton = null;
  private Handler _handler = null;
  private CompletionEvent _completionEvent = null;
  /**
   * Concurrent map because setGlobalIdConfiguration writes to it on the WebView bridge thread,
   * while the main thread clears it in _navigate and reads it in CLOSE.
   */
  private Map<String, String> _idsForGlobalId = new ConcurrentHashMap<>();
  private ProgressBar _spinner = null;
  /**
   * False while the spinner overlay is attached and true once HIDE_SPINNER has attached the web
   * view layout; CLOSE uses it to pick which layout to detach.
   */
  private boolean _webViewDisplayed = false;
  /**
   * URL of the live navigation; it is null after a close or after _loadData, which turns a queued
   * HIDE_SPINNER into a no-op and makes _isNavigatedSite return false.
   */
  private String _url = null;
  /**
   * Volatile because onPageStarted writes it on the main thread, while _isNavigatedSite reads it
   * from request interception and bridge threads.
   */
  private volatile String _pageUrl = null;
  /**
   * When true, the back key and the close button do nothing, the close button stays hidden, and a
   * close without success reports canProceed false.
   */
  private boolean _blocked = false;
  private String _checkpointContext = "";
  private String _actionData = "";
  /**
   * Set once the page has chosen the close button state itself, so the delayed SHOW_CLOSE_BUTTON
   * no longer overrides that choice; navigate resets it.
   */
  private boolean _closeButtonChangedByJs = false;

  // Map from cache url to JSONObject data
  private static Map<String, JSONObject> _cacheData = new HashMap<String, JSONObject>();
  /**
   * Directory that the fileName of each cache entry is resolved against; it is replaced together
   * with the map.
   */
  private static String _cachePath = null;

  // Mutexes
  private static final Object _mutex = new Object();
  /**
   * Both locks are static and shared across instances: _mutexView orders display state (_url,
   * _webViewDisplayed, the attached layouts), and _mutex guards the cache map, the cache path and
   * the close-button flag.
   */
  private static final Object _mutexView = new Object();

  /**
   * Pending close result; it is null until done, failed, cancel, unlock or a user close sets it,
   * and navigate resets it so a new session starts without a result.
   */
  private Bundle _paywallResult = null;

  // Constructor

  public WebViewController(final Activity activity, boolean injectJS) {
    _activity = activity;
    _injectJS = injectJS;

    // Bound to the main looper so that view work always runs on the UI thread, whichever thread
    // posts; the queue order fixes the order of create, navigate and close.
    _handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case CREATE_WEBVIEW:
          // Must run before any other message, since every other case dereferences the views or
          // the close button; the constructor posts it first so the queue keeps that order.
          WebViewController.this._createWebView();
          break;
        case NAVIGATE:
          // Both values come from the Bundle built in navigate; blocked is applied here on the
          // main thread, not in navigate.
          WebViewController.this._navigate(((Bundle) msg.obj).getString("url"), ((Bundle) msg.obj).getBoolean("blocked"));
          break;
        case CLOSE: {
          synchronized (WebViewController._mutexView) {
            // _url is cleared first so that a HIDE_SPINNER still queued from the page load finds
            // it null and does not attach the web view after the close.
            WebViewController.this._url = null;
            WebViewController.this._webView.stopLoading();
            // Only one of the two layouts is attached at a time; the parent check lets a layout
            // that was never added pass without a removal.
            if (WebViewController.this._webViewDisplayed) {
              // remove the web view
              if (WebViewController.this._linLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)WebViewController.this._linLayout.getParent()).removeView(WebViewController.this._linLayout);
              }
            } else {
              // remove the spinner view
              if (WebViewController.this._relLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)WebViewController.this._relLayout.getParent()).removeView(WebViewController.this._relLayout);
              }
            }
            WebViewController.this._closeButton.removeFromView();
            WebViewController.this._webViewDisplayed = false;
          }
          // The completion is called outside the lock and then dropped, so a second CLOSE (for
          // example the back key followed by a JS cancel) still detaches views but does not report
          // twice.
          if (WebViewController.this._completionEvent != null) {
            final Bundle bundle = (Bundle)msg.obj;
            WebViewController.this._completionEvent.onFinished(bundle.getInt("status"), bundle.getBoolean("canProceed"), bundle.getInt("code"), bundle.getString("msg"), WebViewController.this._idsForGlobalId);
            WebViewController.this._completionEvent = null;
          }
        }
        break;
        case CHANGE_CLOSE_BUTTON:
          WebViewController.this._changeCloseButton(((Bundle) msg.obj).getString("conf"));
          break;
        case LOAD_DATA:
          WebViewController.this._loadData(((Bundle) msg.obj).getString("data"));
          break;
        case HIDE_SPINNER:
          synchronized (WebViewController._mutexView) {
            // Acts only while the spinner is up and a navigation is live; after clear() has set
            // _url to null, a late page finish leaves the layouts untouched.
            if (!WebViewController.this._webViewDisplayed && WebViewController.this._url != null) {
              if (WebViewController.this._relLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)WebViewController.this._relLayout.getParent()).removeView(WebViewController.this._relLayout);
              }
              WebViewController.this._activity.addContentView(WebViewController.this._linLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              WebViewController.this._webView.requestFocus();
              // The button is detached before the layout swap and shown again only for unblocked
              // sessions, so a blocked session shows the page without it.
              WebViewController.this._closeButton.removeFromView();
              if (!WebViewController.this._blocked) {
                WebViewController.this._closeButton.showFloatingActionButton();
              }
              WebViewController.this._webViewDisplayed = true;
            }
          }
          break;
        case SHOW_CLOSE_BUTTON:
          // Checked under _mutex against the flag that closeButton() sets from the bridge thread,
          // so a page that already chose show or hide is not overridden by the 6000 ms timer.
          synchronized (WebViewController._mutex) {
            if (!WebViewController.this._closeButtonChangedByJs && !WebViewController.this._blocked) {
              WebViewController.this._changeCloseButton("show");
            }
          }
          break;
        }
      }
    };

    // Callers may construct from any thread and call navigate at once, because NAVIGATE is queued
    // behind this message.
    _handler.sendMessage(_handler.obtainMessage(CREATE_WEBVIEW));
  }

  // Public methods

  public void navigate(String url, String checkpointContext, String actionData, boolean blocked, CompletionEvent completionEvent) {
    // Session state is reset on the calling thread before NAVIGATE is queued, so bridge calls from
    // the new page read the new checkpoint context and action data, and a close finds no stale
    // result; the completion replaces any earlier one.
    _completionEvent = completionEvent;
    _paywallResult = null;
    _closeButtonChangedByJs = false;
    _checkpointContext = checkpointContext;
    _actionData = actionData;

    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putBoolean("blocked", blocked);

    _handler.sendMessage(_handler.obtainMessage(NAVIGATE, bundle));
  }

  /**
   * Loads an empty black page through LOAD_DATA; it neither detaches the views nor reports a
   * completion.
   */
  public void clear() {
    Bundle bundle = new Bundle();
    bundle.putString("data", "<html><body style='background-color:black'></body></html>");

    _handler.sendMessage(_handler.obtainMessage(LOAD_DATA, bundle));
  }

  /**
   * Reports kCancelled with code 0, unless done, failed or unlock already recorded a result.
   */
  public void close() {
    _close();
  }

  // Private methods

  private void _initLayout() {
    // Idempotent: once all three views exist they are reused, so the settings below are applied
    // once per controller.
    if (_linLayout != null && _relLayout != null && _webView != null) {
      return;
    }

    // The app label becomes the title of JavaScript alert dialogs.
    String appName = _getApplicationName();

    // web view
    _webView = new WebView(_activity);
    _webView.getSettings().setLoadsImagesAutomatically(true);
    _webView.getSettings().setJavaScriptEnabled(true);
    // The WebView's own cache is bypassed; cached content comes only from _cacheData through
    // shouldInterceptRequest.
    _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    _webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    GhSdkWebViewClient webCli = new GhSdkWebViewClient();
    // onPageFinished posts its messages through this controller's handler.
    webCli.wvCtrl = this;
    _webView.setWebViewClient(webCli);
    if (_injectJS) {
      _jsInterface = new GhSdkJsInterface(this);
      // Pages reach every @JavascriptInterface method as window.bradero; inject() then adds the JS
      // wrappers to the same object.
      _webView.addJavascriptInterface(_jsInterface, "bradero");
    }
    _webView.setWebChromeClient(new GhSdkWebChromeClient(appName));
    _webView.setBackgroundColor(Color.BLACK);
    // The back key acts on key-up: it closes as cancelled, or returns false while blocked so the
    // event goes on to other handlers; key-down and other keys are not consumed.
    _webView.setOnKeyListener((v, keyCode, event) -> {
      Logger.debug(_tag, "OnKeyListener.onKey(_webView): called");
      if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
        if (_blocked) {
          Logger.debug(_tag, "OnKeyListener.onKey(_webView): blocked");
          return false;
        }
        Logger.debug(_tag, "OnKeyListener.onKey(_webView): closing the web view");
        _close();
        return true;
      }
      Logger.debug(_tag, "OnKeyListener.onKey(_webView): not releasing back key");
      return false;
    });

    // spinner view.
    _spinner = new ProgressBar(_activity, null, android.R.attr.progressBarStyleLarge);
    _spinner.setIndeterminate(true);
    _spinner.setVisibility(View.VISIBLE);

    // A fixed 100 by 100 pixel spinner is centred on a black overlay at 60% opacity, so the
    // activity shows faintly beneath while the page loads.
    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(100, 100);
    relParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    _relLayout = new RelativeLayout(_activity);
    _relLayout.setBackgroundColor(Color.BLACK);
    _relLayout.setAlpha(0.6f);
    _relLayout.addView(_spinner, relParams);

    // A click listener makes the overlay clickable, so it consumes taps and they do not reach the
    // activity beneath during loading.
    _relLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.debug(_tag, "onClick: called for '_relLayout' (RelativeLayout)");
      }
    });

    // This wrapper, not the WebView itself, is what HIDE_SPINNER adds to the activity and what
    // CLOSE removes.
    _linLayout = new LinearLayout(_activity);
    _linLayout.setOrientation(LinearLayout.VERTICAL);
    _linLayout.setBackgroundColor(Color.BLACK);
    _linLayout.addView(_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  private void _createWebView() {
    _initLayout();

    // Built once per controller on the main thread, in the top right corner; it is attached and
    // detached per session by the handler cases.
    _closeButton = new FloatingActionButton.Builder(_activity)
                       .withDrawable(_activity.getResources().getDrawable(R.drawable.ghsdk_abc_ic_clear_mtrl_alpha))
                       .withButtonColor(Color.BLACK)
                       .withGravity(Gravity.TOP | Gravity.RIGHT)
                       .withButtonSize(32)
                       .withMargins(0, 20, 25, 0)
                       .withText("Close")
                       .create();
    _closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The blocked check comes before the hidden check, so a tap never closes a blocked
        // session, and a hidden button ignores taps.
        if (_blocked) {
          Logger.debug(_tag, "onClick: blocked");
          return;
        }

        Logger.debug(_tag, "onClick: called for '_closeButton' (FloatingActionButton)");

        if (_closeButton.isHidden()) {
          return;
        }
        _close();
      }
    });
  }

  /**
   * Runs on the main thread from NAVIGATE. It stores the URL and the blocked flag, drops ids from
   * the previous session, starts the load, and adds the spinner overlay unless the web view is
   * already shown.
   */
  private void _navigate(String url, boolean blocked) {
    _url = url;
    _blocked = blocked;
    _idsForGlobalId.clear();
    _webView.loadUrl(url);

    synchronized (_mutexView) {
      // If the web view is still displayed from an earlier navigate, the new page loads in place
      // with no spinner and no delayed button.
      if (!_webViewDisplayed) {
        _activity.addContentView(_relLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Unblocked sessions get the close button 6000 ms later even if the page never finishes;
        // onPageFinished cancels this timer when it schedules HIDE_SPINNER.
        if (!_blocked) {
          // delayed display of the close button
          _handler.sendMessageDelayed(_handler.obtainMessage(SHOW_CLOSE_BUTTON), 6000);
        }
      }
    }
  }

  /**
   * _url is cleared under the lock so the data load is not treated as a navigation: HIDE_SPINNER
   * ignores it and _isNavigatedSite returns false.
   */
  private void _loadData(String data) {
    synchronized (_mutexView) {
      _url = null;
    }
    _webView.loadData(data, "text/html", "UTF-8");
  }

  /**
   * canProceed is true on success or when not blocked; for example, blocked with kCancelled gives
   * false and unblocked with kFailed gives true. It overwrites any earlier result, so unlock
   * followed by cancel reports cancelled.
   */
  private void _setUnlockConfiguration(int status, int code, String message) {
    _paywallResult = new Bundle();
    _paywallResult.putInt("status", status);
    _paywallResult.putBoolean("canProceed", status == kSucceeded || !_blocked);
    _paywallResult.putInt("code", code);
    _paywallResult.putString("msg", message);
  }

  /**
   * Records the page-supplied result and then queues CLOSE.
   */
  private void _close(int status, int code, String message) {
    _setUnlockConfiguration(status, code, message);
    _close();
  }

  /**
   * Keeps a result already recorded; for example, after unlock(data), closeWebview reports
   * kSucceeded with data as msg. The Bundle travels as msg.obj to the CLOSE case.
   */
  private void _close() {
    if (_paywallResult == null) {
      _setUnlockConfiguration(kCancelled, 0, "");
    }

    _handler.sendMessage(_handler.obtainMessage(CLOSE, _paywallResult));
  }

  // Whether the page shown is on the site the web view was navigated to, not one reached through its links
  private boolean _isNavigatedSite() {
    // Each field is read once into a local, so the null checks and the parsing see the same
    // values.
    final String url = _url;
    final String pageUrl = _pageUrl;
    if (url == null || pageUrl == null) {
      return false;
    }
    final Uri navigated = Uri.parse(url);
    final Uri page = Uri.parse(pageUrl);
    // Compares scheme and authority as strings, so an explicit port on one side and none on the
    // other counts as a different site.
    return TextUtils.equals(navigated.getScheme(), page.getScheme()) && TextUtils.equals(navigated.getAuthority(), page.getAuthority());
  }

  /**
   * Tries the label resource first; when that throws (labelRes is 0 when the label is a literal
   * string), it falls back to the PackageManager label, and it returns an empty string if both
   * fail.
   */
  private String _getApplicationName() {
    String appName = "";
    try
    {
      appName = _activity.getString(_activity.getApplicationInfo().labelRes);
    } catch (Exception e) {
      PackageManager packageManager = _activity.getPackageManager();
      try {
        ApplicationInfo info = packageManager.getApplicationInfo(_activity.getApplicationInfo().packageName, 0);
        if (null != info) {
          appName = (String)packageManager.getApplicationLabel(info);
        }
      } catch (Exception ex) {
      }
    }
    return appName;
  }

  /**
   * The null check covers calls made before _createWebView has run.
   */
  private void _changeCloseButton(String conf) {
    if (_closeButton == null) {
      return;
    }

    // Blocked forces hide whatever conf says; a value other than "hide" or "show" changes nothing.
    if (conf.equals("hide") || _blocked) {
      _closeButton.hideFloatingActionButton();
    } else if (conf.equals("show")) {
      _closeButton.showFloatingActionButton();
    }
  }

  /**
   * Wraps navigate with a completion that forwards every result field, the id map and the two long
   * values to BradeRoSdkLib.WebViewOnClosed.
   */
  private void _navigateFromJni(final String url, final String checkpointContext, final String actionData, final boolean blocked, final long ptr1, final long ptr2) {
    navigate(url, checkpointContext, actionData, blocked, new CompletionEvent() {
      @Override
      public void onFinished(int status, boolean canProceed, int code, String msg, Map<String, String> idsForGlobalId) {
        // The id map is sent as a JSON object string of name to value.
        BradeRoSdkLib.WebViewOnClosed(status, canProceed, code, msg, new JSONObject(idsForGlobalId).toString(), ptr1, ptr2);
      }
    });
  }

  /**
   * Replaces the whole static cache from the "cache" array of the given JSON; a later entry with
   * the same url overwrites an earlier one.
   */
  private static void _syncCacheDataFromJni(String json, String cachePath) {
    synchronized (WebViewController._mutex) {
      try {
        JSONArray arr = new JSONObject(json).getJSONArray("cache");
        // The array is fetched before the clear, so bad top-level JSON keeps the old map and path;
        // a bad entry leaves the entries parsed so far and the old path.
        WebViewController._cacheData.clear();
        for (int i = 0; i < arr.length(); ++i) {
          JSONObject object = arr.getJSONObject(i);
          WebViewController._cacheData.put(object.getString("url"), object);
        }
        WebViewController._cachePath = cachePath;
      } catch (JSONException e) {
        Logger.error(_tag, e);
      }
    }
  }

  /**
   * The controller is bound to whatever activity Util.getMainActivity returns.
   */
  private static WebViewController _createObjectFromJni(boolean injectJS) {
    return new WebViewController(Util.getMainActivity(), injectJS);
  }

  // Class

  private class GhSdkWebChromeClient extends WebChromeClient {
    private static final String _tag = "ghsdk-web-chrome-client-java";
    private String _title = null;

    public GhSdkWebChromeClient(String title) {
      _title = title;
    }

    /**
     * Shows a non-cancelable dialog titled with the app name; confirm on Ok resumes the page's
     * alert() call, and returning true tells the WebView the alert is handled here.
     */
    @Override
    public boolean onJsAlert (WebView view, String url, String message, final JsResult result) {
      new AlertDialog.Builder(_activity)
        .setTitle(_title)
        .setMessage(message)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        })
        .setCancelable(false)
        .create()
        .show();

      return true;
    }
  }

  /**
   * Handles page lifecycle and loading: it tracks the page URL, hides the spinner when a page
   * finishes, hands some schemes to other apps, and serves cached files and dev-mode endpoints.
   */
  private class GhSdkWebViewClient extends WebViewClient {
    private static final String _tag = "ghsdk-web-view-client-java";
    /**
     * Set when this client reloads a URL itself and cleared at the next page start; while it is
     * set, onPageFinished skips the spinner swap.
     */
    private boolean _isRedirected = false;
    public WebViewController wvCtrl = null;

    /**
     * Any certificate error cancels the load.
     */
    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
      Logger.warn(_tag, "onReceivedSslError: " + error.toString());
      handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
      // Records the page URL for _isNavigatedSite and re-injects the JS wrappers, since each new
      // page starts without them.
      _isRedirected = false;
      _pageUrl = url;
      if (_injectJS) {
        _jsInterface.inject();
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Hide spinner.
      if (!_isRedirected) {
        // The pending delayed close button is cancelled because HIDE_SPINNER shows the button
        // itself; the swap waits 350 ms.
        wvCtrl._handler.removeMessages(SHOW_CLOSE_BUTTON);
        wvCtrl._handler.sendMessageDelayed(_handler.obtainMessage(HIDE_SPINNER), 350);
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return _shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return _shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    private boolean _shouldOverrideUrlLoading(WebView view, String url) {
      boolean forceOpenInDefaultBrowser = false;
      try {
        // parse query: "forceopenindefaultbrowser=yes" to force open link in browser
        URL u = new URL(url);
        if (null != u.getQuery()) {
          // This is a substring test, so the marker matches anywhere in the query, even inside a
          // longer parameter.
          forceOpenInDefaultBrowser = u.getQuery().contains("forceopenindefaultbrowser=yes");
        }
      } catch (MalformedURLException e) {
        Logger.error(_tag, e);
      }

      // Schemes that java.net.URL rejects were only logged above; they still reach these prefix
      // checks.
      if (url.startsWith("market://") ||
          url.startsWith("vnd:youtube") ||
          url.startsWith("tel:") ||
          url.startsWith("mailto:") ||
          url.startsWith("intent://") ||
          forceOpenInDefaultBrowser) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
          if (url.startsWith("intent://")) {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
          }
          _activity.startActivity(intent);
        } catch (ActivityNotFoundException | URISyntaxException e) {
          Logger.error(_tag, e);
          return false;
        }

        return true;
      }

      // Every other URL is loaded by the same WebView, and the flag keeps onPageFinished from
      // swapping layouts until onPageStarted of the new load clears it.
      _isRedirected = true;
      view.loadUrl(url);
      return true;
    }

    /**
     * Runs on a WebView background thread. http or https requests to host devmode.example with
     * path /dev/set or /dev/get go to _devMode. Any other URL is looked up in _cacheData, and a
     * hit whose file exists is served from memory. Returning null lets the WebView fetch normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      try {
        URL u = new URL(url);
        if ((u.getProtocol().compareTo("http") == 0 || u.getProtocol().compareTo("https") == 0)
            && u.getHost().compareTo("devmode.example") == 0) {
          if (u.getPath().startsWith("/dev/set")) {
            return _devMode(Uri.parse(url), true);
          }
          if (u.getPath().startsWith("/dev/get")) {
            return _devMode(Uri.parse(url), false);
          }
        } else {
          // The lock is held through the file read so _syncCacheDataFromJni cannot swap the map
          // and path halfway through a lookup.
          synchronized (WebViewController._mutex) {
            try {
              JSONObject object = WebViewController._cacheData.get(url);
              if (object != null) {
                String encoding = object.getString("encoding");
                String mimeType = object.getString("mimeType");
                File path = new File(WebViewController._cachePath, object.getString("fileName"));
                if (path.exists()) {
                  byte[] buffer = new byte[(int) path.length()];
                  try (FileInputStream inputStream = new FileInputStream(path)) {
                    inputStream.read(buffer);
                  }

                  Logger.debug(_tag, "Serving cached resource: " + url);
                  // The entry's encoding is passed as the response charset, so it must name a
                  // charset the WebView accepts.
                  return new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(buffer));
                }
              }
            } catch (JSONException|IOException e) {
              Logger.error(_tag, e);
            }
          }
        }
      } catch (MalformedURLException e) {
        Logger.error(_tag, e);
      }

      return null;
    }

    /**
     * The request-based callback delegates to the string version, so both paths share one set of
     * rules.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      return shouldInterceptRequest(view, request.getUrl().toString());
    }

    /**
     * Wraps the result as a JSONP-style call "callback (result)"; for example, callback cb and
     * result {"result":true} give cb ({"result":true}). statusCode is not written into the
     * response.
     */
    private WebResourceResponse _createJsonResponse(int statusCode, String result, String callback) {
      String json = String.format("%s (%s)", callback, result);
      return new WebResourceResponse("application/json", "utf-8", new ByteArrayInputStream(json.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * The error body is {"result": false, "message": ...}, wrapped like any other result.
     */
    private WebResourceResponse _createErrorResponse(int statusCode, String message, String callback) {
      return _createJsonResponse(statusCode, String.format("{ \"result\": false, \"message\": \"%s\" }", message), callback);
    }

    /**
     * The id parameter must be a JSON array of product ids: an empty array gives "Missing 'ids'
     * parameter", JSON that does not parse gives "Not well-formed request", and a null inventory
     * gives "Inventory error".
     */
    private WebResourceResponse _productInformation(Uri uri) {
      String callback = uri.getQueryParameter("callback");
      try {
        JSONArray ids = new JSONArray(uri.getQueryParameter("id"));
        if (ids.length() > 0) {
          List<String> idsList = new ArrayList<>();
          for (int i = 0; i < ids.length(); ++i) {
            idsList.add(ids.getString(i));
          }

          JSONArray rawInventory = InAppPurchase.instance().getProductInformation(idsList);
          if (rawInventory != null) {
            return _createJsonResponse(200, rawInventory.toString(), callback);
          }

          return _createErrorResponse(500, "Inventory error", callback);
        }

        return _createErrorResponse(422, "Missing 'ids' parameter", callback);
      } catch (JSONException e) {
        Logger.error(_tag, e.toString());
        return _createErrorResponse(422, "Not well-formed request", callback);
      }
    }

    /**
     * Blocks the interception thread on a latch until the purchase listener fires; a false return
     * from purchaseProduct answers "Purchase error" without waiting.
     */
    private WebResourceResponse _purchaseProduct(Uri uri) {
      String callback = uri.getQueryParameter("callback");
      String id = uri.getQueryParameter("id");
      if (id == null || id.length() == 0) {
        return _createErrorResponse(422, "Missing 'id' parameter", callback);
      }

      // The listener copies its result into this holder before counting down, so the fields are
      // set by the time await() returns.
      final CountDownLatch doneSignal = new CountDownLatch(1);
      final InAppPurchase.IapResult result = new InAppPurchase.IapResult();

      if (!InAppPurchase.instance().purchaseProduct(id, new InAppPurchase.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(InAppPurchase.IapResult rst) {
          result.copy(rst);
          doneSignal.countDown();
        }
      })) {
        return _createErrorResponse(500, "Purchase error", callback);
      }

      try {
        doneSignal.await();
      } catch (InterruptedException e) {
        Logger.error(_tag, e);
        return _createErrorResponse(500, "Purchase error", callback);
      }

      try {
        JSONObject dataResult = new JSONObject();
        dataResult.put("result", result.success);
        if (result.success) {
          dataResult.put("receipt", result.token);
          // Putting null removes the key in org.json, so a success body carries only result and
          // receipt.
          dataResult.put("error", null);
        } else {
          JSONObject error = new JSONObject();
          error.put("code", result.errorCode);
          error.put("description", result.message);
          dataResult.put("receipt", "");
          dataResult.put("error", error);
        }

        return _createJsonResponse(200, dataResult.toString(), callback);
      } catch (JSONException e) {
        Logger.error(_tag, e);
        return _createErrorResponse(500, "Purchase data error", callback);
      }
    }

    /**
     * Only a page whose scheme and authority match the navigated URL may use dev mode; others get
     * 403. Actions: cache (set clears the native cache, get lists the entries), logs (every query
     * parameter forwarded), and purchases (reset, for get and set alike).
     */
    private WebResourceResponse _devMode(Uri uri, boolean set) {
      String callback = uri.getQueryParameter("callback");
      if (!_isNavigatedSite()) {
        return _createErrorResponse(403, "Not allowed", callback);
      }
      String action = uri.getQueryParameter("action");
      if (action == null || action.length() == 0) {
        return _createErrorResponse(422, "Missing 'action' parameter", callback);
      }

      // For this action, set and get differ; for purchases they behave the same.
      if (action.equals("cache")) {
        if (set) {
          BradeRoSdkLib.UrlCacheManagerClear();
          return _createJsonResponse(200, "{ \"result\": true }", callback);
        }

        // The values are copied into the array under the lock so a concurrent sync cannot change
        // them mid-copy.
        synchronized (WebViewController._mutex) {
          return _createJsonResponse(200, new JSONArray(WebViewController._cacheData.values()).toString(), callback);
        }
      }

      if (action.equals("logs")) {
        try {
          JSONObject parameters = new JSONObject();
          // Every query parameter, including action and callback, is forwarded to LoggerGetLogs as
          // a JSON object.
          for (String key : uri.getQueryParameterNames()) {
            parameters.put(key, uri.getQueryParameter(key));
          }

          return _createJsonResponse(200, BradeRoSdkLib.LoggerGetLogs(parameters.toString()), callback);
        } catch (JSONException e) {
          return _createErrorResponse(500, "Error parsing query parameters", callback);
        }
      }

      // No value is read from the query; the reset happens for /dev/set and /dev/get alike.
      if (action.equals("purchases")) {
        InAppPurchase.instance().resetPurchases();
        return _createJsonResponse(200, "{ \"result\": true }", callback);
      }

      return _createErrorResponse(422, String.format("Unknown action %s", action), callback);
    }
  }

  /**
   * Its methods run on the WebView's bridge thread, not the main thread, so view work goes through
   * _handler and replies through dispatchCallback.
   */
  final class GhSdkJsInterface {
    private static final String _tag = "ghsdk-js-interface-java";

    private WebViewController _wvCtrl = null;

    /**
     * valid stays false, with callbackId -1, when parsing fails; no reply can be sent in that
     * case.
     */
    private class JSParams {
      public boolean valid = false;
      public long callbackId = -1;
      public JSONObject payload = null;
    }

    GhSdkJsInterface(WebViewController wvCtrl) {
      _wvCtrl = wvCtrl;
    }

    /**
     * Parses {"callbackId": n, "payload": {...}} in three steps, and any failure logs and returns
     * an invalid result that callers drop without a reply; for example
     * {"callbackId":3,"payload":{}} gives a valid result with id 3.
     */
    private WebViewController.GhSdkJsInterface.JSParams _processJSParams(String stringifiedParameter, String method) {
      WebViewController.GhSdkJsInterface.JSParams result = new WebViewController.GhSdkJsInterface.JSParams();
      JSONObject jsonObject = null;
      try {
        jsonObject = new JSONObject(stringifiedParameter);
      } catch (JSONException e) {
        Logger.fatal(_tag, "_processJSParams: stringified JSON parameter is not a stringified JSON object. Callback for 'bradero." + method + "()' cannot be dispatched");
        return result;
      }

      long callbackId = 0;
      try {
        callbackId = jsonObject.getLong("callbackId");
      } catch (JSONException e) {
        Logger.fatal(_tag, "_processJSParams: stringified JSON object parameter does not contain 'callbackId' property or it is not a number. Callback for 'bradero." + method + "()' cannot be dispatched");
        return result;
      }

      JSONObject payload = null;
      try {
        payload = jsonObject.getJSONObject("payload");
      } catch(JSONException e) {
        Logger.fatal(_tag, "_processJSParams: stringified JSON object parameter does not contain 'payload' property or it is not an object. Callback for 'bradero." + method + "()' cannot be dispatched");
        return result;
      }

      result.valid = true;
      result.callbackId = callbackId;
      result.payload = payload;
      return result;
    }

    /**
     * JSON errors become IllegalArgumentException with a readable message, which callers embed in
     * their error callback.
     */
    private JSONObject _getJSONObject(JSONObject payload, String key) {
      try {
        return payload.getJSONObject(key);
      } catch (JSONException e) {
        throw new IllegalArgumentException("Cannot find '" + key + "' key or its value is not an object");
      }
    }

    /**
     * With allowEmpty false, an empty string is rejected like a missing key.
     */
    private String _getString(JSONObject payload, String key, boolean allowEmpty) {
      String value = null;
      try {
        value = payload.getString(key);
      } catch (JSONException e) {
        throw new IllegalArgumentException("Cannot find '" + key + "' key or its value is not a string");
      }
      if (!allowEmpty && value.isEmpty()) {
        throw new IllegalArgumentException("Value for '" + key + "' key is an empty string");
      }

      return value;
    }

    /**
     * Builds the {code, description} object that callers pass as the first callback argument.
     */
    private JSONObject _createJSONError(int code, String description) {
      try {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("description", description);
        return error;
      } catch (JSONException e) {
        // this should be unreachable code
        Logger.fatal(_tag, "_createJSONError: unreachable code (" + e + ")");
        return new JSONObject();
      }
    }

    /**
     * The array becomes the argument list that _internal.dispatch spreads, so [err, null] calls
     * callback(err, null).
     */
    private String _getCallbackParams(Object first) {
      JSONArray params = new JSONArray();
      params.put(first);
      return params.toString();
    }

    private String _getCallbackParams(Object first, Object second) {
      JSONArray params = new JSONArray();
      params.put(first);
      params.put(second);
      return params.toString();
    }

    /**
     * Posted to the main thread, where evaluateJavascript must be called. The script redefines the
     * public wrappers, which register a callback and call the underscored bridge methods with
     * {callbackId, payload}, and replaces _internal, so the counter restarts at 0 and earlier
     * callbacks are dropped on each page start.
     */
    @JavascriptInterface
    public void inject() {
      _handler.post(() -> _webView.evaluateJavascript("if (!window.bradero)  window.bradero = {};" +
                                                      "bradero.jsApiVersion = '1.0';" +
                                                      "bradero.getProductInfo = function(productId, callback) {" +
                                                      "  if (!productId || !callback)" +
                                                      "    throw bradero.error('bradero.getProductInfo requires a product id and a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._getProductInfo(" +
                                                      "      JSON.stringify({callbackId : callbackId, payload : {productId : productId}}));" +
                                                      "  return true;" +
                                                      "};" +
                                                      "bradero.purchase = function(productId, callback) {" +
                                                      "  if (!productId || !callback)" +
                                                      "    throw bradero.error('bradero.purchase requires a product id and a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._purchase(JSON.stringify({callbackId : callbackId, payload : {productId : productId}}));" +
                                                      "};" +
                                                      "bradero.isPrivacyOptionsFormRequired = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.isPrivacyOptionsFormRequired requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._isPrivacyOptionsFormRequired(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.showPrivacyOptionsForm = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.showPrivacyOptionsForm requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._showPrivacyOptionsForm(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.getConsentData = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.getConsentData requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._getConsentData(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.setAccount = function(account, callback) {" +
                                                      "  if (!account || !callback)" +
                                                      "    throw bradero.error('bradero.setAccount requires a account and a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._setAccount(" +
                                                      "      JSON.stringify({callbackId : callbackId, payload : {account : JSON.parse(account)}}));" +
                                                      "};" +
                                                      "bradero.getAccount = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.getAccount requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._getAccount(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.clearAccount = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.clearAccount requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._clearAccount(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.getGHInfoHeaderData = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.getGHInfoHeaderData requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._getGHInfoHeaderData(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.getCheckpointContext = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.getCheckpointContext requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._getCheckpointContext(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero.getActionData = function(callback) {" +
                                                      "  if (!callback)" +
                                                      "    throw bradero.error('bradero.getActionData requires a callback.');" +
                                                      "  let callbackId = this._internal.registerCallback(callback);" +
                                                      "  bradero._getActionData(JSON.stringify({callbackId : callbackId, payload : {}}));" +
                                                      "};" +
                                                      "bradero._internal = {" +
                                                      "  nextCallbackId : 0," +
                                                      "  callbackDict : {}," +
                                                      "  registerCallback : function(callback) {" +
                                                      "    this.callbackDict[this.nextCallbackId] = callback;" +
                                                      "    return this.nextCallbackId++;" +
                                                      "  }," +
                                                      "  dispatch : function(callbackId, params) {" +
                                                      "    let callback = this.callbackDict[callbackId];" +
                                                      "    if (callback) {" +
                                                      "      delete this.callbackDict[callbackId];" +
                                                      "      callback(...params);" +
                                                      "    }" +
                                                      "  }" +
                                                      "};", null));
    }

    /**
     * The wrappers throw this prefixed string when an argument is missing.
     */
    @JavascriptInterface
    public String error(String message) {
      return "SDK_JS_ERROR: " + message;
    }

    @JavascriptInterface
    public void log(String message) {
      Logger.debug(_tag, message);
    }

    /**
     * Closes as cancelled, replacing any result recorded earlier.
     */
    @JavascriptInterface
    public void cancel() {
      _wvCtrl._close(kCancelled, 0, "");
    }

    /**
     * Closes as failed with the page's code; canProceed is still true when the session is not
     * blocked.
     */
    @JavascriptInterface
    public void failed(int code) {
      _wvCtrl._close(kFailed, code, "");
    }

    /**
     * Closes as succeeded with data as msg, so canProceed is true even when blocked.
     */
    @JavascriptInterface
    public void done(String data) {
      _wvCtrl._close(kSucceeded, 0, data);
    }

    /**
     * The flag is set under _mutex before queuing, so the delayed SHOW_CLOSE_BUTTON, if it runs
     * later, leaves the page's choice alone.
     */
    @JavascriptInterface
    public void closeButton(String conf) {
      Bundle bundle = new Bundle();
      bundle.putString("conf", conf);
      synchronized (WebViewController._mutex) {
        _wvCtrl._closeButtonChangedByJs = true;
      }
      _wvCtrl._handler.sendMessage(_handler.obtainMessage(CHANGE_CLOSE_BUTTON, bundle));
    }

    /**
     * Expects an array of {name, value}; later names overwrite earlier ones. A malformed entry
     * ends the loop but keeps the entries added before it.
     */
    @JavascriptInterface
    public void setGlobalIdConfiguration(String json) {
      try {
        JSONArray arr = new JSONArray(json);
        for (int i = 0; i < arr.length(); ++i) {
          JSONObject object = arr.getJSONObject(i);
          _wvCtrl._idsForGlobalId.put(object.getString("name"), object.getString("value"));
        }
      } catch (JSONException e) {
      }
    }

    /**
     * Records success without closing, so a later back key, close-button tap or closeWebview
     * reports kSucceeded with canProceed true.
     */
    @JavascriptInterface
    public void unlock(String data) {
      _wvCtrl._setUnlockConfiguration(kSucceeded, 0, data);
    }

    /**
     * Closes with the recorded result, or as cancelled if none was recorded.
     */
    @JavascriptInterface
    public void closeWebview()
    {
      _wvCtrl._close();
    }

    /**
     * A single product id is looked up; the reply is (null, inventory) with whatever
     * getProductInformation returns, and a missing or empty id replies with error code 1.
     */
    @JavascriptInterface
    public void _getProductInfo(String stringifiedGetProductInfoData) {
      Logger.debug(_tag, "_getProductInfo: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedGetProductInfoData, "getProductInfo");
      if (!params.valid) {
        return;
      }

      String productId = "";
      try {
        productId = _getString(params.payload, "productId", false);
      } catch (IllegalArgumentException e) {
        String message = "'bradero.getProductInfo()' expects a 'productId' non-empty string as a parameter. More info: " + e.getMessage();
        Logger.error(_tag, "_getProductInfo: " + message);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(1, message),
                                                        null), "getProductInfo");
        return;
      }

      List<String> productIds = new ArrayList<>();
      productIds.add(productId);
      JSONArray rawInventory = InAppPurchase.instance().getProductInformation(productIds);
      _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                      null,
                                                      rawInventory), "getProductInfo");
    }

    /**
     * Blocks the bridge thread until the purchase finishes. Error code 2 covers a purchase that
     * could not start or an interrupted wait; a failed purchase uses the store's errorCode;
     * success replies (null, {result, receipt}).
     */
    @JavascriptInterface
    public void _purchase(String stringifiedPurchaseData) {
      Logger.debug(_tag, "_purchase: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedPurchaseData, "purchase");
      if (!params.valid) {
        return;
      }

      String productId = "";
      try {
        productId = _getString(params.payload, "productId", false);
      } catch (IllegalArgumentException e) {
        String message = "'bradero.purchase()' expects a 'productId' non-empty string as a parameter. More info: " + e.getMessage();
        Logger.error(_tag, "_purchase: " + message);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(1, message),
                                                        null), "purchase");
        return;
      }

      // The listener copies its result into this holder and then counts down, so the fields are
      // complete when await() returns.
      final CountDownLatch doneSignal = new CountDownLatch(1);
      final InAppPurchase.IapResult result = new InAppPurchase.IapResult();

      if (!InAppPurchase.instance().purchaseProduct(productId, new InAppPurchase.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(InAppPurchase.IapResult rst) {
          result.copy(rst);
          doneSignal.countDown();
        }
      })) {
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(2, "Purchase error"),
                                                        null), "purchase");
        return;
      }

      try {
        doneSignal.await();
      } catch (InterruptedException e) {
        Logger.error(_tag, e);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(2, "Purchase error"),
                                                        null), "purchase");
        return;
      }

      if (!result.success) {
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(result.errorCode, result.message),
                                                        null), "purchase");
        return;
      }

      try {
        JSONObject dataResult = new JSONObject();
        dataResult.put("result", result.success);
        dataResult.put("receipt", result.token);
        // The null put removes the key, so the success object has only result and receipt.
        dataResult.put("error", null);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        null,
                                                        dataResult), "purchase");
      } catch (JSONException e) {
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(result.errorCode, result.message),
                                                        null), "purchase");
      }
    }

    /**
     * Replies with a single boolean argument and no error slot.
     */
    @JavascriptInterface
    public void _isPrivacyOptionsFormRequired(String stringifiedIsPrivacyOptionsFormRequired) {
      Logger.debug(_tag, "_isPrivacyOptionsFormRequired: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedIsPrivacyOptionsFormRequired, "isPrivacyOptionsFormRequired");
      if (!params.valid) {
        return;
      }

      boolean privacyOptionsFormRequired = UMP.instance().isPrivacyOptionsFormRequired();
      Logger.debug(_tag, "_isPrivacyOptionsFormRequired: required: " + privacyOptionsFormRequired);
      _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                      privacyOptionsFormRequired), "isPrivacyOptionsFormRequired");
    }

    /**
     * The form is shown from the main thread, so the call is posted there; the reply is (null) on
     * success or an error with code 42.
     */
    @JavascriptInterface
    public void _showPrivacyOptionsForm(String stringifiedShowPrivacyOptionsForm) {
      Logger.debug(_tag, "_showPrivacyOptionsForm: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedShowPrivacyOptionsForm, "showPrivacyOptionsForm");
      if (!params.valid) {
        return;
      }

      // The callback fires when the form completes, so the reply may come long after this bridge
      // call has returned.
      new Handler(Looper.getMainLooper()).post(() -> {
        Logger.debug(_tag, "_showPrivacyOptionsForm: main thread");
        UMP.instance().showPrivacyOptionsForm((resultCode, consent) -> {
          Logger.debug(_tag, "_showPrivacyOptionsForm:onCompleted: resultCode: " + resultCode);

          if (resultCode != Types.ResultCode.Success) {
            _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                            _createJSONError(42, "privacy options form error")), "showPrivacyOptionsForm");
            return;
          }

          _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                          null), "showPrivacyOptionsForm");
        });
      });
    }

    /**
     * Replies with the consent data as the only argument.
     */
    @JavascriptInterface
    public void _getConsentData(String stringifiedGetConsentData) {
      Logger.debug(_tag, "_getConsentData: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedGetConsentData, "getConsentData");
      if (!params.valid) {
        return;
      }

      JSONObject consentData = UMP.instance().getJSONConsentData();
      _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                      consentData), "getConsentData");
    }

    /**
     * Error 43 covers a missing account object or an empty id or token; error 44 covers AccountSet
     * rejecting the values.
     */
    @JavascriptInterface
    public void _setAccount(String stringifiedSetAccountData) {
      Logger.debug(_tag, "_setAccount: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedSetAccountData, "setAccount");
      if (!params.valid) {
        return;
      }

      String id = "";
      String accessToken = "";
      String refreshToken = "";
      try {
        JSONObject account = _getJSONObject(params.payload, "account");
        id = _getString(account, "id", false);
        accessToken = _getString(account, "accessToken", false);
        refreshToken = _getString(account, "refreshToken", false);
      } catch (IllegalArgumentException e) {
        String message = "'bradero.setAccount()' expects an 'account' stringified JSON object containing 'id', 'accessToken', and 'refreshToken' non-empty string properties as a parameter. More info: " + e.getMessage();
        Logger.error(_tag, "_setAccount: " + message);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(43, message)), "setAccount");
        return;
      }

      // Only the id is logged; both tokens are replaced by a placeholder.
      Logger.debug(_tag, "_setAccount: id = " + id);
      Logger.debug(_tag, "_setAccount: accessToken = <redacted>");
      Logger.debug(_tag, "_setAccount: refreshToken = <redacted>");
      if (!BradeRoSdkLib.AccountSet(id, accessToken, refreshToken)) {
        Logger.error(_tag, "_setAccount: could not set the account because it is not valid");
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(44, "could not set the account because it is not valid")), "setAccount");
        return;
      }

      _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                      null), "setAccount");
    }

    /**
     * Returns the account only when the current page matches the navigated site; otherwise it
     * sends the same error 45 as for an absent account.
     */
    @JavascriptInterface
    public void _getAccount(String stringifiedGetAccountData) {
      Logger.debug(_tag, "_getAccount: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedGetAccountData, "getAccount");
      if (!params.valid) {
        return;
      }

      // The site check comes first, so AccountGet is not called for a foreign page.
      Map<String, Object> account = _wvCtrl._isNavigatedSite() ? BradeRoSdkLib.AccountGet() : null;
      if (account == null) {
        Logger.error(_tag, "_getAccount: there is no account");
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(45, "there is no account"),
                                                        null), "getAccount");
        return;
      }

      try {
        JSONObject result = new JSONObject();
        result.put("id", account.get("id"));
        result.put("accessToken", account.get("accessToken"));
        result.put("refreshToken", account.get("refreshToken"));
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        null,
                                                        result), "getAccount");
      } catch (JSONException e) {
        Logger.error(_tag, "_getAccount: there is no account (got invalid map from JNI)");
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(45, "there is no account (got invalid map from JNI)"),
                                                        null), "getAccount");
      }
    }

    /**
     * Error 45 when AccountClear returns false; otherwise it replies (null).
     */
    @JavascriptInterface
    public void _clearAccount(String stringifiedClearAccountData) {
      Logger.debug(_tag, "_clearAccount: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedClearAccountData, "clearAccount");
      if (!params.valid) {
        return;
      }

      if (!BradeRoSdkLib.AccountClear()) {
        Logger.error(_tag, "_clearAccount: there is no account");
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(45, "there is no account")), "clearAccount");
        return;
      }

      _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                      null), "clearAccount");
    }

    /**
     * Wraps the header as {data: header}; error 46 if building the object fails.
     */
    @JavascriptInterface
    public void _getGHInfoHeaderData(String stringifiedGetGHInfoHeaderData) {
      Logger.debug(_tag, "_getGHInfoHeaderData: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedGetGHInfoHeaderData, "getGHInfoHeaderData");
      if (!params.valid) {
        return;
      }

      String header = BradeRoSdkLib.AppConfigGetGHInfoHeader();
      try {
        JSONObject data = new JSONObject();
        data.put("data", header);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        null,
                                                        data), "getGHInfoHeaderData");
      } catch (JSONException e) {
        String message = "invalid bradero info header. More info: " + e.getMessage();
        Logger.error(_tag, "_getGHInfoHeaderData: " + message);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        _createJSONError(46, message),
                                                        null), "getGHInfoHeaderData");
      }
    }

    /**
     * The context comes from the latest navigate.
     */
    @JavascriptInterface
    public void _getCheckpointContext(String stringifiedGetCheckpointContext) {
      Logger.debug(_tag, "_getCheckpointContext: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedGetCheckpointContext, "getCheckpointContext");
      if (!params.valid) {
        return;
      }

      String checkpointContext = _wvCtrl._checkpointContext;
      // An empty context becomes {}, and invalid JSON is logged and answered with an empty object,
      // so the callback always gets one object and never an error.
      if (checkpointContext.isEmpty()) {
        checkpointContext = "{}";
      }

      try {
        JSONObject data = new JSONObject(checkpointContext);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        data), "getCheckpointContext");
      } catch (JSONException e) {
        String message = "invalid checkpoint context object. Returning an empty object. More info: " + e.getMessage();
        Logger.error(_tag, "_getCheckpointContext: " + message);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        new JSONObject()), "getCheckpointContext");
      }
    }

    /**
     * Same rules as _getCheckpointContext, applied to the action data from the latest navigate.
     */
    @JavascriptInterface
    public void _getActionData(String stringifiedGetActionData) {
      Logger.debug(_tag, "_getActionData: called");

      WebViewController.GhSdkJsInterface.JSParams params = _processJSParams(stringifiedGetActionData, "getActionData");
      if (!params.valid) {
        return;
      }

      String actionData = _wvCtrl._actionData;
      if (actionData.isEmpty()) {
        actionData = "{}";
      }

      try {
        JSONObject data = new JSONObject(actionData);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        data), "getActionData");
      } catch (JSONException e) {
        String message = "invalid action data object. Returning an empty object. More info: " + e.getMessage();
        Logger.error(_tag, "_getActionData: " + message);
        _wvCtrl.dispatchCallback(params.callbackId, _getCallbackParams(
                                                        new JSONObject()), "getActionData");
      }
    }
  }

  /**
   * Builds a call to window.bradero._internal.dispatch; for example, id 3 and [null,{"data":"x"}]
   * give window.bradero._internal.dispatch(3, [null,{"data":"x"}]). The JS side ignores unknown
   * ids, so a reply arriving after a new page has reset _internal is dropped.
   */
  public void dispatchCallback(long callbackId, String params, String name) {
    String source = "window.bradero._internal.dispatch(" + callbackId + ", " + params + ")";
    Logger.debug(_tag, "dispatchCallback: source: " + source);

    // Posted because evaluateJavascript must run on the main thread; the result callback only
    // logs.
    _handler.post(() -> _webView.evaluateJavascript(source, (value) -> {
      Logger.debug(_tag, "dispatchCallback:^:^: JavaScript callback dispatched (function: 'bradero." + name + "()'; value: " + value + ")");
    }));
  }
}
