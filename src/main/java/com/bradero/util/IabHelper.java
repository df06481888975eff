/*
 * Talks to the Play Store's billing service over its binder interface. startSetup() binds the
 * service and reports support through a listener. After that, the query, consume and buy calls use
 * the connected service synchronously. A purchase finishes later, when the activity forwards its
 * result to handleActivityResult(). Store replies with a failing RESPONSE_CODE become
 * IabResultException inside the helper, the buy path turns every failure into an IabResult, and
 * dispose() unbinds and drops the pending purchase.
 */
package com.bradero.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for the Play Store's in-app billing service (API version 3): binds the service,
 * queries product details and owned purchases, launches the buy intent, verifies the
 * purchase's signature with the app's base64 public key and consumes purchases.
 */
public class IabHelper {
    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // Codes of this helper
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Indexed by the store's response code, so entry n describes code n, from 0 to 8.
     */
    private static final String[] STORE_DESCRIPTIONS = {
        "OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
        "Developer error", "Error", "Item already owned", "Item not owned"
    };
    /**
     * Indexed by -1001 minus the helper code, so the entries must follow the codes from -1001 down
     * to -1005.
     */
    private static final String[] HELPER_DESCRIPTIONS = {
        "Remote exception during the billing call", "Bad response from the store",
        "Purchase signature verification failed", "Could not send the buy intent",
        "User cancelled the purchase"
    };

    private static final String TAG = "IabHelper";
    /**
     * Billing API version sent with every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** A purchase as the store reports it: its JSON data and the store's signature of it */
    public static class Purchase {
        public final String sku;
        public final String token;
        public final String originalJson;
        public final String signature;

        /**
         * optString gives an empty string when productId or purchaseToken is missing; malformed
         * JSON throws JSONException.
         */
        Purchase(String originalJson, String signature) throws JSONException {
            JSONObject json = new JSONObject(originalJson);
            this.sku = json.optString("productId");
            this.token = json.optString("purchaseToken");
            this.originalJson = originalJson;
            this.signature = signature;
        }
    }

    private final Context mContext;
    private final String mPublicKey;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the one pending purchase; each new launch replaces both.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Keeps the application context, so binding the service does not tie the helper to an
        // activity.
        mContext = context.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    /** Binds the store's billing service; the listener hears whether in-app billing can be used */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(STORE_PACKAGE);

        // When no service answers the bind action, the listener is called at once, within this
        // call, and nothing is bound.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "The billing service is not on this device"));
            return;
        }

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // mService is set before the support check, so the service can be used as soon as
                // the listener hears success.
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // The store's own response code is passed through, and only 0 counts as
                    // success.
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful" : "In-app billing is not supported"));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, e.getMessage()));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect clears the service but not mServiceConn, so dispose() still
                // unbinds.
                mService = null;
            }
        };
        // The setup listener runs later, from onServiceConnected, not within this call.
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds the billing service */
    public void dispose() {
        if (mServiceConn != null) {
            // Clearing the fields after unbinding makes a second dispose() do nothing.
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // A purchase still on the buy screen is dropped, and its result will no longer be handled.
        mPurchaseListener = null;
    }

    /** Returns the store's details of the products, one JSON string each */
    public List<String> querySkuDetails(List<String> skus) throws RemoteException, IabResultException {
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        // Needs a connected service: mService is null before onServiceConnected and after
        // dispose().
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        checkResponse(details);
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        // A reply without a details list gives an empty list rather than null.
        return list != null ? list : new ArrayList<String>();
    }

    /** Returns the purchases the store says are owned */
    public List<Purchase> queryPurchases() throws RemoteException, IabResultException, JSONException {
        List<Purchase> purchases = new ArrayList<>();
        String continuationToken = null;
        // The store returns owned purchases in pages. Each reply's continuation token asks for the
        // next page, and a null or empty token ends the loop.
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            checkResponse(owned);
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; data != null && i < data.size(); i++) {
                // Data and signature lists are paired by index, and a missing signature becomes an
                // empty string.
                purchases.add(new Purchase(data.get(i), signatures != null && i < signatures.size() ? signatures.get(i) : ""));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && !continuationToken.isEmpty());
        return purchases;
    }

    /** Consumes the purchase, so that the product can be bought again */
    public void consume(Purchase purchase) throws RemoteException, IabResultException {
        // Consumes by the purchase token; any non-zero response becomes an IabResultException that
        // names the product.
        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.token);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabResultException(new IabResult(response, "Error consuming " + purchase.sku));
        }
    }

    /**
     * Starts the store's buy screen for the product; the result comes to the listener through
     * handleActivityResult(). Returns the failure when the buy screen could not be started.
     */
    public IabResult launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // The last argument is the developer payload, sent empty.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            checkResponse(buy);
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent for " + sku);
            }
            // Stored before the buy screen starts, so that handleActivityResult() can match its
            // result.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The three zeros are the flags mask, the flag values and the extra flags, so the
            // intent's flags are left unchanged.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            return new IabResult(BILLING_RESPONSE_RESULT_OK, null);
        } catch (IabResultException e) {
            return e.result;
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, e.getMessage());
        } catch (Exception e) {
            return new IabResult(IABHELPER_SEND_INTENT_FAILED, e.getMessage());
        }
    }

    /** Hands the buy screen's result to the purchase's listener; false when it is not one */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code of the pending purchase is handled; anything else returns false so
        // the activity can handle it.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before calling out, so each purchase is reported once even if the same result is
        // delivered again.
        mPurchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No data in the purchase result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, as in checkResponse().
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // Cancellation is checked first: RESULT_CANCELED from the activity and a user-canceled
        // code both become IABHELPER_USER_CANCELLED rather than a store failure.
        if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, null), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "The purchase failed"), null);
            return true;
        }

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // Parsed before verification, so the failure message can name the product.
            Purchase purchase = new Purchase(purchaseData, signature);
            if (!verify(purchaseData, signature)) {
                Log.w(TAG, "Signature verification failed for " + purchase.sku);
                // A failed check still hands over the parsed purchase, together with a failing
                // result.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + purchase.sku), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful"), purchase);
        } catch (JSONException | NullPointerException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data"), null);
        }
        return true;
    }

    // Checks the store's SHA1withRSA signature of the purchase data against the public key
    private boolean verify(String purchaseData, String signature) {
        try {
            // The base64 key is decoded as an X.509 public key on every check; any decoding or
            // crypto error makes the check fail instead of throwing.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact purchase data string as UTF-8 bytes, so the unparsed
            // text from the store must be used.
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Could not verify the purchase signature: " + e);
            return false;
        }
    }

    private static void checkResponse(Bundle bundle) throws IabResultException {
        // A bundle without RESPONSE_CODE is treated as OK.
        int response = bundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabResultException(new IabResult(response, null));
        }
    }

    /** Returns the description of a response code of the store or of this helper */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < STORE_DESCRIPTIONS.length) {
            return code + ":" + STORE_DESCRIPTIONS[code];
        }
        // Helper codes count down from -1001, so -1003 gives index 2 and "-1003:Purchase signature
        // verification failed"; a store code such as 7 is handled above and gives "7:Item already
        // owned".
        int helperIndex = IABHELPER_REMOTE_EXCEPTION - code;
        if (helperIndex >= 0 && helperIndex < HELPER_DESCRIPTIONS.length) {
            return code + ":" + HELPER_DESCRIPTIONS[helperIndex];
        }
        return code + ":Unknown response code";
    }

    /** A billing call that the store answered with a failure */
    public static class IabResultException extends Exception {
        /**
         * The failing result, which launchPurchaseFlow() unwraps into its return value.
         */
        public final IabResult result;

        IabResultException(IabResult result) {
            super(result.getMessage());
            this.result = result;
        }
    }
}
