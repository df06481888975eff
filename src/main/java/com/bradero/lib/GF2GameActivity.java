/*
 * Android game activity that, unless the store ID is "vanilla", sets up Facebook login and
 * sharing, Crashlytics and AppsFlyer tracking, and passes their results to native game code
 * through the static native callbacks. onCreate sets the static usingSDK flag first, and most
 * Facebook and tracking paths check it before touching the SDKs. Login results go from
 * onActivityResult through the callback manager to the native login callbacks, then to a Graph
 * request that sends user data to native code and Crashlytics. Static helpers reach the running
 * activity through mainActivity for storage, rating and image sharing; sharing may need a
 * storage-permission round trip that resumes the pending share.
 */
package com.bradero.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.bradero.game.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class GF2GameActivity extends GF2Activity
{
	// True when the store ID is anything other than "vanilla"; set in onCreate and read by the
	// static and instance methods here so that SDK work is skipped for the vanilla store ID.
	public static boolean usingSDK;
	// Created in initFacebookSDK and shared by the login and share callbacks; those callbacks only
	// fire when onActivityResult forwards results to it.
	private CallbackManager facebookCallbackManager;
	private ShareDialog shareDialog;

	protected GF2GameActivity()
	{
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Store ID: " + getStoreID());
		// The flag has to be set before initFacebookSDK runs and before any tracking or Facebook
		// method below reads it.
		usingSDK = !getStoreID().equals("vanilla");

		if (usingSDK)
		{
			initFacebookSDK();
		}
	}

	@Override
	protected void initializeTracking()
	{
		// Crash reporting and attribution tracking start only when the SDK flag is on; both are
		// skipped for the vanilla store ID.
		if (usingSDK)
		{
			Log.d(TAG, "Initializing/starting tracking services");

			// Fabric
			Fabric.with(this, new Crashlytics());

			// AppsFlyer
			Log.d(TAG, "Starting AppsFlyer tracking");
			initAppsFlyer();
		}
	}

	private void initAppsFlyer()
	{
		// The listener callbacks only log: conversion data is written out key by key, attribution
		// failures are logged, and app-open attribution is ignored.
		AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				for (String attrName : conversionData.keySet())
					Log.d("AppsFlyer_4.8.4", "attribute: " + attrName + " = " + conversionData.get(attrName));
			}

			@Override
			public void onInstallConversionFailure(String errorMessage) {
				Log.d("AppsFlyer_4.8.4", "error getting conversion data: " + errorMessage);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {

			}

			@Override
			public void onAttributionFailure(String s) {
				Log.d("AppsFlyer_4.8.4", "error onAttributionFailure : " + s);
			}
		};
		// The developer key comes from resources, and the IMEI and Android ID collection settings
		// are applied before tracking is started on the application.
		AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_id), conversionDataListener);
		AppsFlyerLib.getInstance().setCollectIMEI(false);
		AppsFlyerLib.getInstance().setCollectAndroidID(false);
		AppsFlyerLib.getInstance().startTracking(this.getApplication());
	}

	public void initFacebookSDK()
	{
		// Login and share callbacks are registered on this one manager, so a single forwarded
		// activity result reaches whichever flow is pending.
		facebookCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(facebookCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("GameBaseActivity", "Facebook login success!");
						nativeOnFacebookLoginSuccess();
						// After native code hears of the successful login, a Graph request fetches
						// profile fields and reports them to native code.
						collectFacebookUserData();
					}

					@Override
					public void onCancel() {
						Log.d("GameBaseActivity", "Facebook login cancel!");
						nativeOnFacebookLoginCancel();
					}

					@Override
					public void onError(FacebookException exception) {
						Log.d("GameBaseActivity", "Facebook login error!");
						nativeOnFacebookLoginError();
					}
				});

		// Share outcomes are only logged; native code is not notified of them.
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d(GF2BaseActivity.TAG, "[Facebook] ShareDialog succeeded");
			}

			@Override
			public void onCancel() {
				Log.d(GF2BaseActivity.TAG, "[Facebook] ShareDialog canceled");
			}

			@Override
			public void onError(FacebookException e) {
				Log.d(GF2BaseActivity.TAG, "[Facebook] ShareDialog error " + e.getMessage());
			}
		});
	}

	public static boolean isLargeScreen()
	{
		// Returns false when no activity is alive. Masking screenLayout keeps only the size bits,
		// and comparing with >= LARGE counts both large (3) and xlarge (4) screens, while normal
		// (2) gives false.
		GF2BaseActivity activity = GF2BaseActivity.mainActivity.get();
		if (activity != null)
			return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		else
			return false;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// onActivityResult is for Facebook
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (usingSDK)
		{
			// Without this forwarding, the login and share callbacks registered in initFacebookSDK
			// never fire; the guard matters because the manager is only created when the SDK flag
			// is on.
			facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean interstitialPresent()
	{
		Log.d("GameActivity", "interstitialPresent");
		// Always reports that no interstitial is showing.
		return false;
	}

	// Facebook API
	@Override
	public void facebookLogin()
	{
		Log.d("GameBaseActivity", "Facebook login");
		if (usingSDK)
		{
			// The login outcome arrives asynchronously through the LoginManager callback
			// registered in initFacebookSDK, not as a return value here.
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_about_me", "email", "user_friends"));
		}
	}

	@Override
	public boolean hasValidFacebookAccessToken()
	{
		// False for the vanilla store ID, when there is no current token, or when it has expired;
		// getFacebookAccessToken and both share methods depend on this check.
		return usingSDK &&
				AccessToken.getCurrentAccessToken() != null &&
				!AccessToken.getCurrentAccessToken().isExpired();
	}

	// Facebook API
	@Override
	public String getFacebookAccessToken()
	{
		if (!usingSDK)
		{
			return "";
		}

		// Returns the empty string, never null, when the flag is off or the token is missing or
		// expired.
		if (hasValidFacebookAccessToken())
		{
			return AccessToken.getCurrentAccessToken().getToken();
		}
		else
		{
			return "";
		}
	}

	// refreshAccessToken
	public static void refreshAccessToken()
	{
		// Both refresh outcomes are ignored, so callers learn nothing about success or failure.
		AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
			@Override
			public void OnTokenRefreshed(AccessToken accessToken) {
			}

			@Override
			public void OnTokenRefreshFailed(FacebookException exception) {
			}
		});
	}

	@Override
	public void ShareEndlessScore(final String EndlessScore)
	{
		// Does nothing without a valid token or when the dialog cannot show link content; the
		// score text becomes the quote on the shared link.
		if (hasValidFacebookAccessToken())
		{
			Log.d(TAG, "[Facebook] ShareEndlessScore called");
			if (ShareDialog.canShow(ShareLinkContent.class))
			{
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse("https://go.onelink.me/svSL?pid=SharingLink"))
						.setQuote(EndlessScore)
						.build();
				shareDialog.show(linkContent);
			}
		}
	}

	@Override
	public void ShareImage(final String imgLoc)
	{
		if (hasValidFacebookAccessToken())
		{
			// Reads screenshot_facebook.png from the folder passed in; the image is decoded before
			// the canShow check.
			Bitmap image = GetFacebookScreenShot(imgLoc);

			if (ShareDialog.canShow(SharePhotoContent.class))
			{
				SharePhoto photo = new SharePhoto.Builder()
						.setBitmap(image)
						.build();
				SharePhotoContent content = new SharePhotoContent.Builder()
						.addPhoto(photo)
						.build();
				shareDialog.show(content);
			}
		}
	}

	@Override
	public void facebookLogout()
	{
		if (usingSDK)
		{
			Log.d("GameBaseActivity", "Facebook logout");
			LoginManager.getInstance().logOut();
			// Native code hears of the logout only when the SDK flag is on.
			nativeOnFacebookLogout();
		}
	}

	@Override
	public void collectFacebookUserData()
	{
		if (usingSDK && hasValidFacebookAccessToken())
		{
			/*
             make the API call
             */
			GraphRequest request = GraphRequest.newMeRequest(
					AccessToken.getCurrentAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(
								JSONObject object,
								GraphResponse response) {
							/* handle the result */
							Log.d("GameBaseActivity", "FacebookGraphRequestResult: response: " + response.toString());
							// getString throws JSONException if id, first_name or last_name is
							// missing, which skips the native callback. Email uses optString and
							// becomes "" when absent. A null object from a failed request surfaces
							// as NullPointerException, logged as no user data.
							try {
								String facebookId = object.getString("id");
								String firstName = object.getString("first_name");
								String lastName = object.getString("last_name");
								String email = object.optString("email");

								// Native code also receives the current token string, and the
								// Crashlytics user is tagged with the id, the email and "first
								// last" as the name.
								nativeFacebookUserDataCollected(facebookId, firstName, lastName, email, getFacebookAccessToken());

								LogFabricUser(facebookId, email, firstName + " " + lastName);
							} catch (JSONException e) {
								Log.d("GameBaseActivity", "FacebookGraphRequestResult: " + e);
							} catch (NullPointerException e) {
								Log.d("GameBaseActivity", "FacebookGraphRequestResult: no user data");
							}
						}
					});
			Bundle parameters = new Bundle();
			// Limits the response to the four fields the callback reads.
			parameters.putString("fields", "id,first_name,last_name,email");
			request.setParameters(parameters);
			request.executeAsync();
		}
	}

	private void LogFabricUser(String Id , String email , String username)
	{
		// Crashlytics is only set up when the flag is on, so the user setters are skipped
		// otherwise.
		if(usingSDK) {
			Crashlytics.setUserIdentifier(Id);
			Crashlytics.setUserEmail(email);
			Crashlytics.setUserName(username);
		}
	}

	@Override
	public void facebookAPI(final String path)
	{
	}

	protected native static void nativeOnFacebookLoginSuccess();

	protected native static void nativeOnFacebookLoginCancel();

	protected native static void nativeOnFacebookLoginError();

	protected native static void nativeOnFacebookLogout();

	protected native static void nativeOnFacebookAutoLoginSuccess();

	protected native static void nativeFacebookUserDataCollected(String id, String firstName, String lastName, String email, String facebookAccessToken);

	public static String getDefaultUserAgentString() {
		return System.getProperty("http.agent");
	}

	private Bitmap GetFacebookScreenShot(String screenShotFolder)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// ARGB_8888 keeps full colour and alpha; decodeFile returns null if the file is missing or
		// cannot be decoded.
		return BitmapFactory.decodeFile(screenShotFolder + "/screenshot_facebook.png", options);
	}

	// InterstitialListener
	protected native static void nativeOnInterstitialAdClose();

	protected native static void nativeOnInterstitialAdFail();

	protected native static void nativeOnInterstitialAdOpen();

	protected native static void nativeOnInterstitialAdLeaveApplication();

	protected native static void nativeOnInterstitialAdReceive();

	// getAvailableStorage return the free space on the storage of the device
	public static long getAvailableStorage()
	{
		// Free bytes on the filesystem holding the app's private files directory.
		File fileDirectory = mainActivity.get().getFilesDir();
		return fileDirectory.getFreeSpace();
	}

	public static void requestAppRating()
	{
		final String appPackageName = mainActivity.get().getPackageName();
		// The market: URI opens the store app's page for this package; if no activity handles it,
		// the failure is only logged.
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			mainActivity.get().startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException errActivityNotFound)
		{
			Log.d(TAG, "Unable to find market app " + appPackageName);
		}
	}

	// Path of a share that is waiting on the permission prompt; onRequestPermissionsResult retries
	// the share with it.
	private static String nativeShareFile;

	public static void nativeShare(String file) {
		// Only the write permission is checked. If it is missing, the path is stored and both
		// write and read are requested with request code 2, which onRequestPermissionsResult
		// matches.
		if (PermissionChecker.checkSelfPermission(mainActivity.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			nativeShareFile = file;
			String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(mainActivity.get(), PERMISSIONS_STORAGE, 2);
		}
		else {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			Bitmap bm = BitmapFactory.decodeFile(file);
			// Inserting the decoded bitmap into the media store yields a content URI that other
			// apps can read; a null result aborts the share with a log entry.
			String image = MediaStore.Images.Media.insertImage(mainActivity.get().getContentResolver(), bm, "", "");
			if (image == null)
			{
				Log.d(TAG, "Unable to share image " + file);
				return;
			}
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
			shareIntent.setType("image/png");
			mainActivity.get().startActivity(Intent.createChooser(shareIntent, "Share Image"));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode)
		{
			case 2:
				// Only the first result, the write permission, is checked. On grant the stored
				// path is shared again; a denial or empty results drop the share without telling
				// native code.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					nativeShare(nativeShareFile);
				}

				break;
		}
	}
}
