/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook.share.model;

public abstract class ShareContent {
}
