// Stand-in for socialauth-android (org.brickred.socialauth.android, not served by any registry).
// A failed sign-in or provider call.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
    public SocialAuthError(String message, Exception cause) {
        super(message, cause);
    }
}
