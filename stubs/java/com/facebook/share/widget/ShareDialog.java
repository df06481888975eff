/*
 * Stand-in for the Facebook SDK's share dialog, written from the calls of this project: it
 * starts the share activity for result with the content, and hands that result to the
 * callback registered for it.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 64207;
    private final Activity _activity;

    public ShareDialog(Activity activity) {
        _activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void show(ShareContent content) {
        Log.i("Facebook", "share: " + content);
        _activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtra("content", content.toString()), SHARE_REQUEST_CODE);
    }
}
