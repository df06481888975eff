/*
 * Stand-in for Play's in-app review library, written from the calls of this project: the
 * review flow succeeds where the Play Store app (com.android.vending) is installed, and
 * otherwise fails with a ReviewException.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                try {
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                    return Tasks.forResult(new ReviewInfo());
                } catch (PackageManager.NameNotFoundException e) {
                    return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
                }
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("PlayReview", "review flow launched");
                return Tasks.forResult(null);
            }
        };
    }
}
