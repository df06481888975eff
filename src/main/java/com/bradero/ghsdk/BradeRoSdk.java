/*
 * Static entry points that start the SDK's services for a host activity and pass that activity's
 * result and destroy callbacks to the in-app purchase singleton. The library, the stored activity
 * and reachability are set up before billing.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class BradeRoSdk {
  public static void sdkInitialize(Activity mainActivity, String base64EncodedPublicKey) {
    BradeRoSdkLib.initialize();
    Util.setMainActivity(mainActivity);
    Reachability.instance().initialize();

    // Billing starts only for a non-null, non-empty key; otherwise purchases are left
    // uninitialized.
    if (base64EncodedPublicKey != null && !base64EncodedPublicKey.isEmpty()) {
      InAppPurchase.instance().initialize(mainActivity, base64EncodedPublicKey);
    }
  }

  public static void sdkInitialize(Activity mainActivity, String base64EncodedPublicKey, Types.GlobalIdListener cb) {
    // The listener is registered before the services start, so it is in place from the beginning.
    GlobalIdNotifier.instance().setGlobalIdListener(cb);
    BradeRoSdk.sdkInitialize(mainActivity, base64EncodedPublicKey);
  }

  public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return InAppPurchase.instance().onActivityResult(requestCode, resultCode, data);
  }

  public static void onActivityDestroy() {
    InAppPurchase.instance().onActivityDestroy();
  }

  public static void enableDebugMode(View mainView) {
    DevMode.enable(mainView);
  }
}
