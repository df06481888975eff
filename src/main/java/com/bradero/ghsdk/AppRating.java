package com.bradero.ghsdk;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class AppRating {

	private static final String _tag = "app-rating";

	public static void showRatePrompt(long listenerId) {
		Types.IListener jniListener = new Types.JNIListener(listenerId, 0L, Types.JNIEventType.Unknown);

		ReviewManager manager = ReviewManagerFactory.create(Util.getMainActivity());
		Task<ReviewInfo> requestTask = manager.requestReviewFlow();
		requestTask.addOnCompleteListener(request -> {
			if (request.isSuccessful()) {
				// Get review flow info that will be needed to launch the review flow.
				ReviewInfo reviewInfo = request.getResult();
				Task<Void> flowTask = manager.launchReviewFlow(Util.getMainActivity(), reviewInfo);
				flowTask.addOnCompleteListener(flow -> {
					// The flow has finished. The API does not indicate whether the user
					// reviewed or not, or even whether the review dialog was shown. Thus,
					// no matter the result, we continue our app flow.
					Logger.info(_tag, "Review flow finished");
					jniListener.onCompleted(Types.ResultCode.Success, "");
				});
			}
			else {
				ReviewException exception = (ReviewException)request.getException();
				int errorCode = exception.getErrorCode();
				Logger.error(_tag, "Error trying to show the in-app review dialog. Error code: " + errorCode);
				Logger.error(_tag, exception);
				jniListener.onCompleted(Types.ResultCode.Unknown, "Error trying to show the in-app review dialog. Error code: " + errorCode);
			}
		});
	}
}
