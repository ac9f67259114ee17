// Stand-in for socialauth-android (org.brickred.socialauth.android, not served by any registry).
// The result of a call to a provider, such as a share.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
    void onExecute(String provider, T t);

    void onError(SocialAuthError error);
}
