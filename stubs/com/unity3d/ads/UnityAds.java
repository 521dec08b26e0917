// Stand-in for Unity Ads (no ad service is reached here). initialize keeps the listener; load
// reports the placement ready on the main thread, to the listener of that moment, or an error
// for an empty placement; show logs the placement and reports the start and a completed finish
// to the listener that loaded it.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static IUnityAdsListener listener;
    /** The placements loaded, each with the listener of its load. */
    private static final Map<String, IUnityAdsListener> ready = new HashMap<>();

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
                    ready.put(placementId, target);
                    target.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.containsKey(placementId);
    }

    public static void show(Activity activity, String placementId) {
        Log.i("ads", "unity ad shown: " + placementId);
        IUnityAdsListener target = ready.containsKey(placementId) ? ready.get(placementId) : listener;
        target.onUnityAdsStart(placementId);
        target.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
