package com.bradero.ghsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Util
{
    public static final String GH_APP_ID = "com.bradero.gca";

    /// <summary>
    /// Stores the main activity so the other classes can use it
    /// </summary>
    public static void setMainActivity(Activity act) { _mainActivity = act; }

    /// <summary>
    /// Returns the current main activity of the library. It can also return null if it wasn't
    /// set yet
    /// </summary>
    public static Activity getMainActivity() { return _mainActivity; }

    /// <summary>
    /// Check if the passed context is from the Bradero app. It doesn't need a mainActivity.
    /// </summary>
    public static void checkIsGHApp(Context ctx)
    {
        // The flag stays false until this runs, so isGHApp() depends on this being called first.
        _isGHApp = ctx.getPackageName().equals(GH_APP_ID);

        if (_isGHApp)
            EarlyLogger.debug(_tag, "checkIsGHApp: this app is the GH app");
    }

    /// <summary>
    /// Returns true when the current process is the Bradero application,
    /// otherwise it returns false.
    /// </summary>
    public static boolean isGHApp() { return _isGHApp; }

    /// <summary>
    /// Open the Bradero application if it's installed otherwise nothing happens.
    /// If the application is opened successfully it returns true, otherwise it returns false
    /// </summary>
    public static boolean openGHApp()
    {
        if (_mainActivity == null)
            return false;

        PackageManager pm = _mainActivity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(GH_APP_ID);

        if (intent != null)
        {
            try
            {
                // Opens the other app in its own task rather than on top of this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _mainActivity.startActivity(intent);
                return true;
            }
            catch (Exception ex)
            {
                Logger.error(_tag, "openGHApp: exception caught");
                Logger.error(_tag, ex);
            }
        }

        return false;
    }

    /// <summary>
    /// Returns the current language code in ISO format (lowercase too)
    /// </summary>
    public static String getCurrentLanguageCode()
    {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /// <summary>
    /// Returns the current country code in ISO format (lowercase too)
    /// </summary>
    public static String getCurrentCountryCode()
    {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /// <summary>
    /// Returns the ISO code of the current currency
    /// </summary>
    public static String getCurrentCurrency()
    {
        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // country or its country has no currency.
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    /// <summary>
    /// Return the current platform name
    /// </summary>
    public static String getPlatform() { return Platform.getPlatform(); }

    /// <summary>
    /// Return the app id of the current application
    /// </summary>
    public static String getAppId()
    {
        // Falls back to "" before setMainActivity has been called.
        if (_mainActivity != null)
            return _mainActivity.getApplicationContext().getPackageName();

        return "";
    }


    /// <summary>
    /// Returns the advertising id
    /// </summary>
    public static String getAdId() { return Platform.getAdId(); }

    /// <summary>
    /// Returns the app set id
    /// </summary>
    public static String getAppSetId() { return Platform.getAppSetId(); }

    /// <summary>
    /// Returns the unique device id
    /// </summary>
    public static String getDeviceId()
    {
        // Also "" before setMainActivity has been called.
        return _mainActivity != null ?
               Settings.Secure.getString(_mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID) :
               "";
    }

    /// <summary>
    /// Returns the current device model
    /// </summary>
    public static String getDeviceModel() { return Build.MODEL; }

    /// Returns the current device brand
    public static String getDeviceBrand() { return Build.BRAND; }

    /// <summary>
    /// Returns the current os version
    /// </summary>
    public static String getOsVersion() { return String.valueOf(Build.VERSION.RELEASE); }

    /// Returns the level of the API
    public static String getApiLevel() { return String.valueOf(Build.VERSION.SDK_INT); }

    /// <summary>
    /// Returns the version of the application defined in the AndroidManifest.xml
    /// </summary>
    public static String getAppVersion()
    {
        try
        {
            if (_mainActivity != null)
            {
                PackageInfo packageInfo = _mainActivity.getApplicationContext().getPackageManager().getPackageInfo(_mainActivity.getApplicationContext().getPackageName(), 0);
                if (packageInfo != null)
                    return packageInfo.versionName;
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return "";
        }

        return "";
    }

    /// <summary>
    /// Returns the build number of the application defined in the AndroidManifest.xml
    /// </summary>
    public static String getAppBuildNumber()
    {
        try
        {
            if (_mainActivity != null)
            {
                PackageInfo packageInfo = _mainActivity.getApplicationContext().getPackageManager().getPackageInfo(_mainActivity.getApplicationContext().getPackageName(), 0);
                if (packageInfo != null)
                    return String.valueOf(packageInfo.versionCode);
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return "";
        }

        return "";
    }

    /// <summary>
    /// Decodes a BASE64 string into the corrisponding decoded string
    /// (returns "" if an error is found or invalid characters are found)
    /// </summary>
    public static String decodeBase64(String text)
    {
        // Any character outside _base64Alphabet rejects the whole text, even where Base64.DEFAULT
        // alone would accept it. This covers line breaks, spaces and the URL-safe '-' and '_'. An
        // empty text decodes to "", and a null text throws and also yields "".
        try
        {
            // Validating text using the _base64Alphabet
            for (int i = 0 ; i < text.length() ; i++)
            {
                char c = text.charAt(i);
                int idx = _base64Alphabet.indexOf(c);

                if (idx == -1)
                {
                    Logger.error(_tag, "decodeBase64: invalid character '" + c + "' character found at position " + i);
                    return "";
                }
            }

            // Decoding base64
            byte[] decodedBytes = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
            // newDecoder() reports malformed input instead of replacing it, so bytes that aren't
            // valid UTF-8 throw and the method returns "".
            return Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(decodedBytes)).toString();
        }
        catch (Exception ex)
        {
            Logger.error(_tag, "decodeBase64: exception caught");
            Logger.error(_tag, ex);
            return "";
        }
    }

    /// <summary>
    /// Returns the current version of the GH sdk
    /// </summary>
    public static String getBradeRoSdkVersion() { return "6.2.2"; }

    /// <summary>
    /// Converts an {@link InputStream} to a string
    /// </summary>
    public static String convertStreamToString(InputStream is)
    {
        Scanner s = new Scanner(is);
        // "\\A" matches only at the start of input, so next() returns the whole stream as one
        // token and an empty stream gives "". Closing the Scanner also closes the stream.
        s.useDelimiter("\\A");
        String result = s.hasNext() ? s.next() : "";
        s.close();
        return result;
    }

    /// <summary>
    /// HTTP request helper function (httpMethod is the value of Types.HTTPMethod enum)
    /// </summary>
    public static HttpResponse sendHttpRequest(String urlNative, String data, int httpMethod, String headersJson, long connectionTimeout)
    {
        String reqHeader = null;
        long reqId;

        // Any method other than the four below returns null instead of an HttpResponse, so callers
        // must check for it.
        Types.HTTPMethod method = Types.HTTPMethod.fromInt(httpMethod);

        switch (method)
        {
            case Post:
                reqHeader = "HTTP POST request";
                break;
            case Get:
                reqHeader = "HTTP GET request";
                break;
            case Head:
                reqHeader = "HTTP HEAD request";
                break;
            case Put:
                reqHeader = "HTTP PUT request";
                break;
            default:
                return null;
        }

        // reqId is unique per call across threads and is only used to pair request and result
        // lines in the log.
        synchronized (_mutex)
        {
            reqId = _count++;
        }

        int statusCode = 0;

        try
        {

            URL url = new URL(urlNative);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // A negative value keeps the default connect timeout, and 0 means waiting
            // indefinitely. Only the connect timeout is set, not the read timeout.
            if (connectionTimeout >= 0)
                urlConnection.setConnectTimeout((int)connectionTimeout);

            // setRequestProperty replaces earlier values, so the custom headers added below can
            // override these Content-Type and Accept values.
            if (method == Types.HTTPMethod.Post || method == Types.HTTPMethod.Put)
            {
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/json");
            }

            // Adding the custom headers passed as a JSON object
            if (!headersJson.isEmpty())
            {
                // headersJson must not be null, and "" means no custom headers. Invalid JSON is
                // logged, and the request goes on with whatever headers were already added.
                try
                {
                    JSONObject headersObj = new JSONObject(headersJson);
                    Iterator<String> keys = headersObj.keys();

                    while(keys.hasNext())
                    {
                        String key = keys.next();

                        String value = headersObj.getString(key);
                        urlConnection.setRequestProperty(key, value);
                    }
                }
                catch (JSONException e)
                {
                    Logger.error("http-request", e);
                }
            }

            switch (method)
            {
                case Get:
                case Head:
                    {
                        // GET is the HttpURLConnection default, so only HEAD needs setting.
                        if (method == Types.HTTPMethod.Head)
                            urlConnection.setRequestMethod("HEAD");

                        Logger.info("http-request", reqHeader + " (" + reqId + "): " + urlNative);
                    }
                    break;
                case Post:
                case Put:
                    {
                        Logger.info("http-request", reqHeader + " (" + reqId + "): " + "url=" + urlNative + ", data=" + data );
                        urlConnection.setDoOutput(true);
                        urlConnection.setRequestMethod(method == Types.HTTPMethod.Post ? "POST" : "PUT");

                        // The method, doOutput and all headers must be set before connect(), since
                        // none of them can change once connected.
                        urlConnection.connect();

                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.write(data.getBytes("UTF-8"));
                        wr.flush();
                        wr.close();
                    }
                    break;
                default:
                    break;
            }

            // For GET and HEAD this call is what actually sends the request.
            statusCode = urlConnection.getResponseCode();
            byte[] respData = null;
            String logExtra = reqHeader + " (" + reqId + ") sent correctly (status=" + statusCode + ", response=";

            // respData can be an empty array, as with HEAD, or null when neither stream could be
            // read.
            if ((respData = readConnectionData(urlConnection)) != null)
            {
                String contentType = urlConnection.getContentType();

                // Text and JSON bodies are logged as UTF-8 strings, and anything else goes through
                // binaryToString.
                if (contentType != null && (contentType.contains("text") || contentType.contains("json")))
                    Logger.debug("http-request", logExtra + new String(respData, "UTF-8") + ")");
                else
                    Logger.debug("http-request", logExtra + Logger.binaryToString(respData) + ")");
            }
            else
                Logger.debug("http-request", logExtra + ")");

            // Return the result
            return new HttpResponse(statusCode, urlConnection.getHeaderFields(), respData);
        }
        catch(Exception ex)
        {
            Logger.error("http-request", reqHeader + " error (" + reqId + "): " + ex.getMessage());
            // statusCode stays 0 when the failure happened before a response code was read, and
            // headers and body are then null.
            return new HttpResponse(statusCode, null, null);
        }
    }

    /// <summary>
    /// Reads all the data in the provided input stream
    /// </summary>
    public static byte[] readStreamData(InputStream is)
    {
        // The stream is closed on every path, and a null stream or any read error returns null.
        try (is)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int nRead;
            while ((nRead = is.read(buf, 0, buf.length)) != -1)
                os.write(buf, 0, nRead);

            os.flush();

            return os.toByteArray();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /// <summary>
    /// Reads all the data in the provided HttpURLConnection: it returns the data of the
    /// input stream, or the data of the error stream if that fails, or null
    /// </summary>
    public static byte[] readConnectionData(HttpURLConnection con)
    {
        byte[] requestData = null;

        try
        {
            // getInputStream throws for error status codes, so the body of a 4xx or 5xx response
            // is read from the error stream instead.
            requestData = readStreamData(con.getInputStream());
        }
        catch(Exception e)
        {
            try
            {
                requestData = readStreamData(con.getErrorStream());
            }
            catch(Exception e2)
            {
                // requestData is already null
            }
        }

        return requestData;
    }

    /// <summary>
    /// Launches an intent with view action to open the provided url
    /// (return false when an error occours)
    /// </summary>
    public static boolean openUrl(String url)
    {
        if (_mainActivity == null)
            return false;

        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Starting from an Activity needs no NEW_TASK flag. A URL that no app can handle
            // throws here and makes the method return false.
            _mainActivity.startActivity(intent);
            return true;
        }
        catch(Exception ex)
        {
            Logger.error(_tag, ex);
            return false;
        }
    }

    /// <summary>
    /// Shows the provided app in the store of the current platform
    /// </summary>
    public static void showAppInStore(String appId)
    {
        Platform.showAppInStore(appId);
    }

    /// <summary>
    /// Validates the signature of the provided package's name and SHA256 value
    /// </summary>
    public static boolean validatePackageSignature(String packageName, String targetApkFileSHA256)
    {
        try
        {
            // Requires setMainActivity to have been called first. A null activity throws here,
            // because only NameNotFoundException is caught.
            Context ctx = _mainActivity.getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;

                if (signingInfo == null)
                    return false;

                Signature[] signatures = signingInfo.getSigningCertificateHistory();

                if (signatures == null)
                    return false;

                for (Signature sig : signatures)
                {
                    String currentSignatureKey = Util.sha256HashString(sig.toByteArray());

                    // targetApkFileSHA256 must use the same colon-separated form as
                    // sha256HashString, though case is ignored. A match with any certificate in
                    // the signing history is accepted, including older rotated ones.
                    if (targetApkFileSHA256.equalsIgnoreCase(currentSignatureKey))
                        return true;
                }

                return false;
            }
            else
            {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

                if (packageInfo.signatures == null || packageInfo.signatures.length <= 0)
                    return false;

                // Before API 28 only the first signature is compared.
                String currentSignatureKey = sha256HashString(packageInfo.signatures[0].toByteArray());
                return targetApkFileSHA256.equalsIgnoreCase(currentSignatureKey);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /// <summary>
    /// Extracts SHA256 hash key from byte[] (known also as signature) and
    /// returns it as a String
    /// </summary>
    public static String sha256HashString(byte[] sigBytes)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(sigBytes);
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < digest.length; i++)
            {
                // The 0xFF mask stops sign extension, so byte -1 gives "ff" instead of "ffffffff".
                // Single-digit values get a leading zero, so 0x0A becomes "0A".
                String hex = Integer.toHexString(0xFF & digest[i]);

                if(hex.length() == 1)
                    builder.append('0');

                builder.append(hex.toUpperCase());

                // The result is 32 uppercase hex pairs joined by colons, 95 characters in all,
                // like "3F:0A:...:C2".
                if (i < digest.length - 1)
                    builder.append(':');
            }

            return builder.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        // Null is returned only when SHA-256 is unavailable, and equalsIgnoreCase against null
        // then gives false.
        return null;
    }


    private static final String _tag = "util-java";
    private static boolean _isGHApp;
    private static Activity _mainActivity;

    private static long _count;
    private static final Object _mutex = new Object();


    /**
     * '=' is included so padded input passes validation.
     */
    private static final String _base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
}
