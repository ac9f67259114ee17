// Stand-in for socialauth-android (org.brickred.socialauth.android, not served by any registry).
// The result of a sign-in started from the share bar.
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
