// Stand-in for Unity Ads (no ad service is reached here). initialize keeps the listener; load
// reports the placement ready on the main thread, to the listener of that moment, or an error
// for an empty placement; show reports the start and a completed finish and logs the placement.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    public static void load(final String placementId) {
        final IUnityAdsListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    target.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty placement id");
                } else {
                    ready.add(placementId);
                    target.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        Log.i("ads", "unity ad shown: " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
