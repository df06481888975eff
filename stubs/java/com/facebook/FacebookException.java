/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
