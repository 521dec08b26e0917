// Stand-in for Facebook Audience Network's InterstitialAd (no ad service is reached here).
// A load reports success on the main thread, or an error when the placement id is empty;
// show reports the ad displayed and logs the network and placement id; destroy unloads it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(InterstitialAd.this, new AdError("No fill: empty placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("ads", "facebook interstitial shown: " + placementId);
        listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        loaded = false;
    }
}
