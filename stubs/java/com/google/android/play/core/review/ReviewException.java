/* Stand-in for Play's in-app review library: a failed review request and its error code. */
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public static final int PLAY_STORE_NOT_FOUND = -1;

    private final int _errorCode;

    public ReviewException(int errorCode) {
        super("Review error " + errorCode);
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }
}
