// Stand-in for socialauth-android (org.brickred.socialauth.android, not served by any registry).
// The share bar, a button per provider. No network: a tap signs in to that provider at once, and a
// share succeeds unless shareSucceeds is cleared (a test does so).
package org.brickred.socialauth.android;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class SocialAuthAdapter {
    public enum Provider { FACEBOOK, TWITTER, EMAIL }

    public boolean shareSucceeds = true;
    private final DialogListener listener;
    private final Map<Provider, Integer> providers = new LinkedHashMap<>();
    private Provider signedIn;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void addProvider(Provider provider, int drawable) {
        providers.put(provider, drawable);
    }

    public void addCallBack(Provider provider, String callBack) {
    }

    public void enable(LinearLayout bar) {
        for (Map.Entry<Provider, Integer> provider : providers.entrySet()) {
            ImageView button = new ImageView(bar.getContext());
            button.setImageResource(provider.getValue());
            button.setOnClickListener(v -> {
                signedIn = provider.getKey();
                listener.onComplete(new Bundle());
            });
            bar.addView(button);
        }
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareOption) {
        if (shareSucceeds) {
            listener.onExecute(signedIn.name(), 200);
        } else {
            listener.onError(new SocialAuthError("Could not share with " + signedIn, null));
        }
    }
}
