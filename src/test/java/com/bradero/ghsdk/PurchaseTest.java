/*
 * Exercises in-app billing through BradeRoSdk and InAppPurchase against TestStore, the test's own
 * IInAppBillingService. bindStore registers the service and its bind intent so that binding hands
 * back TestStore; without it, setup reports billing as unavailable. start() initializes the SDK
 * with a generated RSA public key and idles the looper so the asynchronous setup finishes.
 * Purchase data is signed with the matching private key, so tests can send good and bad
 * signatures, and tearDown unbinds.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.bradero.TestLogs;
import com.bradero.util.IabHelper;
import com.bradero.util.IabResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Generated once and reused by every test in the class; sign() needs publicKey() to have run
     * first.
     */
    private static KeyPair keys;

    private Application app;
    private Activity activity;
    private final TestStore store = new TestStore();

    /** The test's own Play Store billing service */
    static class TestStore extends IInAppBillingService.Stub {
        /**
         * Owned SKUs are returned by getPurchases, and consumePurchase records the tokens it
         * receives.
         */
        final List<String> owned = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the OK response code, as iabResultMessages shows.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            // One detail entry per requested SKU, in request order, each priced $0.99 in USD.
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + sku + "\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\"}");
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            // The buy intent carries the SKU, and launching it shows up as an activity started for
            // a result.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            ArrayList<String> data = new ArrayList<>();
            // Builds the purchase data for each owned SKU, with the token "token-" plus the SKU.
            for (String sku : owned) {
                data.add(purchaseData(sku));
            }
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            // Records the token and reports success.
            consumed.add(token);
            return 0;
        }
    }

    static String purchaseData(String sku) {
        // "gems" gives productId gems and purchaseToken token-gems.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
    }

    static String publicKey() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        // The X.509-encoded key is Base64 without line breaks, so it is a single-line string.
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    static String sign(String data) throws Exception {
        // Signs the UTF-8 bytes with SHA1withRSA, and the SDK checks the signature against the
        // public key from start().
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Unbinds the billing service so the next test starts unbound.
        BradeRoSdk.onActivityDestroy();
    }

    private void bindStore() {
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // Binding the component returns TestStore's binder to the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(service, store);
    }

    private void start() throws Exception {
        BradeRoSdk.sdkInitialize(activity, publicKey());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkInitializeStartsTheSdk() throws Exception {
        List<String> globalIds = new ArrayList<>();
        // Initialized with an empty key and a global-id listener; setup has not reported by this
        // point.
        BradeRoSdk.sdkInitialize(activity, "", globalIds::add);
        assertTrue(BradeRoSdkLib.isNativeLibLoaded());
        assertSame(activity, Util.getMainActivity());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Initialization registers exactly one network callback.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        assertFalse(TestLogs.has("GHSDK", "billing setup finished"));
        // The refresh is delivered to the listener passed to sdkInitialize.
        GlobalIdNotifier.instance().refresh("global-2");
        assertEquals(List.of("global-2"), globalIds);

        bindStore();
        start();
        assertTrue(TestLogs.has("GHSDK", "billing setup finished: IabResult: Setup successful (response: 0:OK)"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // An unknown request code such as 5 is not handled, so the call returns false.
        assertFalse(BradeRoSdk.onActivityResult(5, Activity.RESULT_OK, new Intent()));

        BradeRoSdk.onActivityDestroy();
        // onActivityDestroy unbinds the one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void productInformationFromTheStore() throws Exception {
        start();
        // Without bindStore, setup fails with response 3 and no product information is returned.
        assertTrue(TestLogs.has("GHSDK", "billing setup finished: IabResult: The billing service is not on this device (response: 3:Billing unavailable)"));
        assertNull(InAppPurchase.instance().getProductInformation(List.of("gems")));

        bindStore();
        start();
        JSONArray products = InAppPurchase.instance().getProductInformation(List.of("gems", "coins"));
        assertEquals(2, products.length());
        // Results follow the request order, so index 1 is coins.
        assertEquals("coins", products.getJSONObject(1).getString("productId"));
        assertEquals("$0.99", products.getJSONObject(0).getString("price"));
    }

    @Test
    public void purchaseIsPaidOnlyWithAVerifiedStorePurchase() throws Exception {
        start();
        // Refused without the service, and the callback is never invoked.
        assertFalse(InAppPurchase.instance().purchaseProduct("gems", result -> fail()));

        bindStore();
        start();
        List<InAppPurchase.IapResult> results = new ArrayList<>();
        assertTrue(InAppPurchase.instance().purchaseProduct("gems", results::add));
        // The buy activity's request code is used to deliver the result below.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        String data = purchaseData("gems");
        assertTrue(BradeRoSdk.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sign(data))));
        assertTrue(results.get(0).success);
        assertEquals("token-gems", results.get(0).token);

        assertTrue(InAppPurchase.instance().purchaseProduct("gems", results::add));
        assertTrue(BradeRoSdk.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sign("other"))));
        // A signature made over other data fails verification, and the token is empty.
        assertFalse(results.get(1).success);
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, results.get(1).errorCode);
        assertEquals("", results.get(1).token);

        assertTrue(InAppPurchase.instance().purchaseProduct("gems", results::add));
        // A cancel with no data reports a bad response.
        assertTrue(BradeRoSdk.onActivityResult(requestCode, Activity.RESULT_CANCELED, null));
        assertEquals(IabHelper.IABHELPER_BAD_RESPONSE, results.get(2).errorCode);
        // No purchase is pending any more, so the same request code is not handled.
        assertFalse(BradeRoSdk.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void resetPurchasesConsumesWhatIsOwned() throws Exception {
        store.owned.add("gems");
        store.owned.add("coins");
        bindStore();
        start();
        InAppPurchase.instance().resetPurchases();
        // Each owned purchase is consumed, in the store's order.
        assertEquals(List.of("token-gems", "token-coins"), store.consumed);
    }

    @Test
    public void iabResultMessages() {
        // With a null message, getMessage is only the response description; otherwise it is
        // "message (response: description)".
        assertEquals("0:OK", new IabResult(0, null).getMessage());
        assertEquals("Declined (response: 1:User canceled)", new IabResult(1, "Declined").getMessage());
        assertTrue(new IabResult(0, "").isSuccess());
        assertTrue(new IabResult(7, "").isFailure());
        String[] store = {"OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
            "Developer error", "Error", "Item already owned", "Item not owned"};
        for (int code = 0; code < store.length; code++) {
            assertEquals(code + ":" + store[code], IabHelper.getResponseDesc(code));
        }
        assertEquals("-1003:Purchase signature verification failed", IabHelper.getResponseDesc(-1003));
        assertEquals("-1005:User cancelled the purchase", IabHelper.getResponseDesc(-1005));
        // Codes 9 and -1006 fall outside the known descriptions.
        assertEquals("9:Unknown response code", IabHelper.getResponseDesc(9));
        assertEquals("-1006:Unknown response code", IabHelper.getResponseDesc(-1006));
    }
}
