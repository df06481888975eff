/* Stand-in for Play's in-app review library: what a review flow request gives. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
