/*
 * Wraps three interstitial ad SDKs (Google Mobile Ads, Facebook Audience Network and Unity Ads)
 * behind static methods, picking the SDK by comparing adType with three network keys that init
 * reads from the "satyajit" preferences file. Calls must come in order: init, then setNetwork,
 * then loadAndShow or preload, because the other methods read dash, the keys and adType. There are
 * two ad sets. The loadAndShow set is shown as soon as it loads, while the preload set waits for
 * isPreloadReady and showPreloaded. Shows and clicks are counted per day in preferences, and isDue
 * uses a per-placement request counter to decide whether an ad is due. A non-zero delay goes
 * through the gloves activity, whose result must be passed to onDelayResult before showAd runs.
 */
package com.oppo.R9.R9s.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class suggests {

    /**
     * Set to "" by init. It is the default for every preference string read and the replacement
     * that strips dashes from date keys.
     */
    private static String empty;
    /**
     * Rebuilt on every AdMob load and shared by both ad sets. Only the object built by the latest
     * load call is kept.
     */
    private static AdRequest adRequest;
    /**
     * Read by the loadAndShow listeners when their click or finish callbacks fire, so it always
     * holds the latest loadAndShow placement.
     */
    public static String loadAndShowPlacement;
    /**
     * Set by showPreloaded and showLoaded to the placement of the most recent show.
     */
    public static String showPlacement;
    /**
     * Raised by both loadAndShow and preload. isPreloadReady reports false while it is still 0.
     */
    private static int loadCount;
    /**
     * AdMob ad object of the preload set. preload replaces it on each call, release clears it, and
     * showAd shows it when justLoaded is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialLoaded;


    /**
     * Lowercased network name from setNetwork. It stays null until setNetwork runs, so every
     * adType.equals call before that throws NullPointerException. Each method except release
     * catches that exception in its own try block.
     */
    private static String adType;

    /**
     * Application context taken by showPreloaded. Only that method uses it, for its toasts.
     */
    private static Context appContext;
    /**
     * Only init sets it to "-". Every date key strips this character, so "2024-01-05" becomes
     * "20240105".
     */
    private static String dash;
    /**
     * Fallback text for the "jagannath" preference, read from "mach" in init.
     */
    private static String defaultCode;
    /**
     * Chooses the ad set that showAd uses. showLoaded sets it to true and showPreloaded sets it to
     * false. A delayed show in onDelayResult uses whichever of those two methods ran last.
     */
    private static boolean justLoaded;
    /**
     * Appended to logged and printed error messages. It is read from "sambit" in init.
     */
    private static String errorSuffix;
    /**
     * AdMob ad object of the loadAndShow set. Each loadAndShow call replaces it with a new
     * instance.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Nearly every method reassigns this to the "satyajit" file of the activity it is given.
     * Listeners read the field when they fire, not when they were created, and because the file
     * name is always the same they see the same data.
     */
    private static SharedPreferences prefs;
    /**
     * Activity of the most recent load call. Unity shows and initializations run on it, and
     * isPreloadReady and showPreloaded require the caller's class name to match it.
     */
    private static Activity hostActivity;
    /**
     * Parsed in init from "jagannath", or from "mach" when that key is absent. Both delayed shows
     * start gloves with this code, and onDelayResult accepts only results that carry it.
     */
    private static int requestCode;
    /**
     * Activity passed to showPreloaded. Its class name is compared with hostActivity, and it
     * starts the delay screen.
     */
    private static Activity launchActivity;
    /**
     * Placement of the latest preload call. The preload listeners use it as their click key.
     */
    public static String preloadPlacement;

    /**
     * Unity network key from "creatures". adType must equal it exactly, so a key stored with
     * capital letters never matches the lowercased adType.
     */
    private static String unityKey;

    /**
     * AdMob network key from "anuj", compared with adType the same way.
     */
    private static String admobKey;

    /**
     * Unity game id of the loadAndShow set. It is cleared to "" before each split, so an id in the
     * wrong format leaves it empty.
     */
    public static String unityGameId = "";

    /**
     * Unity placement of the loadAndShow set. The readiness callback and showAd's justLoaded
     * branch both show this placement.
     */
    public static String unityPlacement = "";

    /**
     * Unity game id of the preload set. It is reset to "" on each Unity preload.
     */
    public static String unityGameIdLoaded = "";

    /**
     * Unity placement of the preload set. isPreloadReady checks it and showAd shows it when
     * justLoaded is false.
     */
    public static String unityPlacementLoaded = "";

    /**
     * Facebook ad object of the loadAndShow set. Its listener shows it directly on load.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Facebook ad object of the preload set. It is shown only through showAd.
     */
    private static InterstitialAd fbInterstitialLoaded;
    /**
     * Facebook network key from "mafia". init also uses it as its run-once marker.
     */
    private static String facebookKey;

    /**
     * Context for toasts, set by both load methods to their activity.
     */
    private static Context toastContext;

    /**
     * Lowercases the name before storing it, so "AdMob" is stored as "admob". A null name throws
     * NullPointerException here.
     */
    public static void setNetwork(String network) {
        adType = network.toLowerCase();
    }

    /**
     * Runs its body once per process, because facebookKey stays non-null after the first call.
     * Later calls with another activity change nothing.
     */
    public static void init(Activity p) {

        if (facebookKey == null) {

            // The file opened here is the same one every other method reopens. Its values decide
            // the network keys and the request code.
            prefs = p.getSharedPreferences("satyajit", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("sambit", empty);
            defaultCode = prefs.getString("mach", empty);
            // facebookKey is assigned before the parse below. If the parse throws, the exception
            // leaves init and later calls skip setup, leaving requestCode and dash unset.
            facebookKey = prefs.getString("mafia", empty);
            admobKey = prefs.getString("anuj", empty);
            unityKey = prefs.getString("creatures", empty);

            // If both "jagannath" and "mach" are absent, this parses "" and throws
            // NumberFormatException.
            requestCode = Integer.parseInt(prefs.getString("jagannath", defaultCode));
            dash = "-";

        }

    }


    public static long showsToday(Activity act, String placement) {
        // Daily show counter read. The key is "scorpio", then the local date from java.sql.Date as
        // yyyy-mm-dd with the dashes removed, then the placement. The key changes at local
        // midnight, so the count restarts at 0 each day. dash is only set by init, so init
        // must run first; otherwise replace(null, ...) throws NullPointerException.
        String key = "scorpio" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        // Side effect: the shared prefs field now points at this activity's file, and pending
        // listeners will read through it.
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);

    }

    public static long clicksToday(Activity act, String placement) {
        // Same day-scoped scheme as showsToday, but for the "repertoire" counter, which the ad
        // listeners raise on clicks and on some Unity finishes. It returns 0 when nothing was
        // recorded today.
        String key = "repertoire" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        // Reassigns the shared prefs field in the same way as showsToday.
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);

    }

    // Counts a request for the placement and decides whether an ad is due: after the skipped requests,
    // every freq-th request, while the stored click count stays below the limit.
    public static Boolean isDue(Activity act, String plc, Long skipCount, Long freq, Long clickLimit) {

        // The counter below is raised on every call, including calls that return false, so each
        // call to isDue moves the placement's request sequence forward by one.
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Request counter under "detached"+plc. It has no date part, so it never resets by day.
        String requestKey = "detached" + plc;
        Long requestCount = prefs.getLong(requestKey, 0L) + 1;
        editor.putLong(requestKey, requestCount);
        editor.apply();

        // apply updates the in-memory preferences at once, so reads after this line already see
        // the new requestCount.
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

        // The click limit is checked against the undated "eugene"+plc counter, not the day-scoped
        // "repertoire" keys that the listeners raise.
        Long clickCount = prefs.getLong("eugene" + plc, 0);

        // Worked example with skipCount 2 and freq 3: requestCount 3 gives index 0 (ad due), 4 and 5
        // give 1 and 2 (no ad), and 6 gives 3 (ad due).
        Long index = (requestCount - skipCount - 1);

        // The requestCount > skipCount test must come first. During the skip phase index is negative,
        // and Java's % can still yield 0 there (-3 % 3 == 0). freq must be non-zero, or % throws
        // ArithmeticException. A null Long argument throws NullPointerException on unboxing.
        return requestCount > skipCount && index % freq == 0 && clickCount < clickLimit;
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready. It uses the admobInterstitial,
     * fbInterstitial and unityGameId/unityPlacement set, which showAd picks when justLoaded is
     * true. adType must be set through setNetwork first; a null adType throws inside the try and
     * only reaches the catch below.
     */
    public static void loadAndShow(String unitId, final Activity p, final Long delay, final String place) {
        // The preferences are opened before the try block, so the catch below can still read the
        // "regime" flag.
        prefs = p.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

        try {

            // These are static fields that the listeners read when their callbacks fire. A later
            // loadAndShow or preload call rebinds them, so callbacks from an earlier load then
            // use the newer activity and placement.
            hostActivity = p;
            toastContext = p;
            loadAndShowPlacement = place;
            // This counter is raised before the network is checked, so a call that later fails
            // still counts for isPreloadReady.
            loadCount++;

            // Only one branch runs. If adType matches none of the three keys, the call does
            // nothing and shows no message.
            if (adType.equals(admobKey)) {
                // A new ad object replaces the previous one. The old listener stays on the old
                // object, but it reads the static fields, which now belong to this call.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(p);
                admobInterstitial.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();


                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The AdMob path shows through showLoaded, which counts the show and may go
                        // through the delay screen.
                        if (admobInterstitial != null)
                            showLoaded(hostActivity, delay, place);


                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // Error codes are printed to standard output here, while the preload
                        // listeners log them with Log.e.
                        System.out.println(errorCode + errorSuffix);

                        // Toasts appear only when the "regime" flag is true. Every other error
                        // toast in this file uses the same gate.
                        if (prefs.getBoolean("regime", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Raises today's "repertoire" count for both the placement and the
                        // "tutoring" placement in one editor. If the two names are equal, the
                        // second getLong still reads the stored value because the editor has not
                        // been applied yet. For example, a stored 4 is written as 5 twice, so the
                        // count ends at 5, not 6.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = (new Date(System.currentTimeMillis())).toString();
                        String placementKey = "repertoire" + dateString.replace(dash, empty) + loadAndShowPlacement;
                        Long clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);

                        placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                        clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);
                        editor.apply();
                        // Reopens the file through hostActivity, which by now may be the activity
                        // of a newer load call.
                        prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                // Loading is asynchronous. The show happens later in onAdLoaded, through
                // showLoaded.
                admobInterstitial.loadAd(adRequest);


            } else if (adType.equals(facebookKey)) {


                // A new Facebook object replaces fbInterstitial on each call. The previous object
                // is not destroyed here.
                fbInterstitial = new InterstitialAd(p, unitId);


                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // The Facebook error message is printed without errorSuffix, unlike the
                        // error paths in preload.
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("regime", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitial != null) {
                            // The Facebook path shows directly on load. It bypasses showLoaded, so no
                            // show is counted and no delay applies.
                            fbInterstitial.show();

                        }

                    }

                    // Clicks are counted in the same two day-scoped keys, with the same result
                    // when the two placement names are equal.
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = (new Date(System.currentTimeMillis())).toString();
                        String placementKey = "repertoire" + dateString.replace(dash, empty) + loadAndShowPlacement;

                        Long clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);

                        placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);

                        clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);
                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                // Like the AdMob path, loading is asynchronous. The ad appears from onAdLoaded
                // when it is ready.
                fbInterstitial.loadAd();

            } else if (adType.equals(unityKey)) {

                // Unity unit ids come as "gameId#placementId"
                String[] parts = unitId.split("#");
                // Both fields are cleared first, so an id in the wrong format does not leave
                // values from a previous call.
                unityGameId = "";

                unityPlacement = "";


                // For example, "123#video" gives game id "123" and placement "video". "123#"
                // splits to a single part because Java drops trailing empty strings, and "a#b#c"
                // gives three parts. Both of those go to the else branch.
                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];

                    // The last argument passes the "regime" flag as Unity's test mode, so one flag
                    // turns on both the error toasts and test ads.
                    UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(final String s) {
                            // Only unityPlacement is shown. Readiness callbacks for other placements
                            // are ignored.
                            if (s.equals(unityPlacement)) {
                                UnityAds.show(hostActivity, unityPlacement);
                            }

                        }


                        @Override
                        public void onUnityAdsStart(String s) {

                        }

                        // COMPLETED and ERROR both raise the day's "repertoire" counts. SKIPPED
                        // and any other state change nothing.
                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String dateString = (new Date(System.currentTimeMillis())).toString();
                                String placementKey = "repertoire" + dateString.replace(dash, empty) + loadAndShowPlacement;
                                Long clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);

                                placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                                clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                            } else if (finishState == UnityAds.FinishState.SKIPPED) {

                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String dateString = (new Date(System.currentTimeMillis())).toString();
                                String placementKey = "repertoire" + dateString.replace(dash, empty) + loadAndShowPlacement;
                                Long clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);

                                placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                                clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                            }

                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                            // Unity errors print only the message text. The error type is ignored.
                            System.out.println(s);

                            if (prefs.getBoolean("regime", false))
                                Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();

                        }

                    }, prefs.getBoolean("regime", false));

                    // The show is started by onUnityAdsReady when this placement becomes ready,
                    // not by this call.
                    UnityAds.load(unityPlacement);

                } else {
                    // Shown when the unit id does not split into exactly two parts. The message
                    // text is read from "systems".
                    if (prefs.getBoolean("regime", false))
                        Toast.makeText(toastContext, prefs.getString("systems", empty), Toast.LENGTH_LONG).show();

                }


            }
        } catch (Exception e) {
            // Any exception thrown in the try block, including NullPointerException from a null
            // adType or unitId, ends here and stops the load.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("regime", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Preloads an interstitial without showing it, using the admobInterstitialLoaded,
     * fbInterstitialLoaded and unityGameIdLoaded/unityPlacementLoaded set. isPreloadReady checks
     * whether it is ready, and showPreloaded shows it. For Unity, an id without exactly two
     * '#'-separated parts loads nothing and shows no message.
     */
    public static void preload(String unitId, final Activity p, final String place) {

        // The structure mirrors loadAndShow, but no listener in this method shows an ad. Showing
        // is left to showPreloaded.
        prefs = p.getSharedPreferences("satyajit", Context.MODE_PRIVATE);
        try {
            hostActivity = p;
            toastContext = p;
            preloadPlacement = place;
            // This counter is shared with loadAndShow, so isPreloadReady cannot tell which of the
            // two raised it.
            loadCount++;

            if (adType.equals(admobKey)) {

                admobInterstitialLoaded = new com.google.android.gms.ads.InterstitialAd(p);
                admobInterstitialLoaded.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();


                // onAdLoaded is left empty on purpose. The loaded ad waits until isPreloadReady
                // finds it loaded.
                admobInterstitialLoaded.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {


                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {


                        // Errors are logged under the tag "fraction" with errorSuffix added.
                        Log.e("fraction", errorCode + errorSuffix);


                        if (prefs.getBoolean("regime", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = (new Date(System.currentTimeMillis())).toString();
                        // Clicks on preloaded ads are counted under the latest preloadPlacement,
                        // which a newer preload call may have changed.
                        String placementKey = "repertoire" + dateString.replace(dash, empty) + preloadPlacement;
                        Long clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);

                        placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                        clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                admobInterstitialLoaded.loadAd(adRequest);

            } else if (adType.equals(facebookKey)) {
                // The previous preloaded Facebook object is replaced without calling destroy here.
                fbInterstitialLoaded = new InterstitialAd(p, unitId);

                fbInterstitialLoaded.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {


                        Log.e("fraction", adError.getErrorMessage() + errorSuffix);


                        if (prefs.getBoolean("regime", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                    }

                    // Empty for the same reason as the AdMob preload: showing happens only through
                    // showAd.
                    @Override
                    public void onAdLoaded(Ad ad) {


                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = (new Date(System.currentTimeMillis())).toString();
                        String placementKey = "repertoire" + dateString.replace(dash, empty) + preloadPlacement;
                        Long clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);

                        placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                        clickCount = prefs.getLong(placementKey, 0) + 1;
                        editor.putLong(placementKey, clickCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                fbInterstitialLoaded.loadAd();

            } else if (adType.equals(unityKey)) {
                // Uses the same "gameId#placementId" format as loadAndShow.
                String[] parts = unitId.split("#");

                unityGameIdLoaded = "";

                unityPlacementLoaded = "";


                if (parts.length == 2) {
                    unityGameIdLoaded = parts[0];
                    unityPlacementLoaded = parts[1];

                    // Initializes Unity again with the preload game id. The readiness callback
                    // does nothing, so the ad waits for showAd.
                    UnityAds.initialize(hostActivity, unityGameIdLoaded, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(final String s) {


                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                            // Finish counting follows the loadAndShow rules but uses
                            // preloadPlacement.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String dateString = (new Date(System.currentTimeMillis())).toString();
                                String placementKey = "repertoire" + dateString.replace(dash, empty) + preloadPlacement;
                                Long clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);

                                placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                                clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                            } else if (finishState == UnityAds.FinishState.SKIPPED) {

                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String dateString = (new Date(System.currentTimeMillis())).toString();
                                String placementKey = "repertoire" + dateString.replace(dash, empty) + preloadPlacement;
                                Long clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);

                                placementKey = "repertoire" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
                                clickCount = prefs.getLong(placementKey, 0) + 1;
                                editor.putLong(placementKey, clickCount);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

                            }

                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                            System.out.println(s);

                            if (prefs.getBoolean("regime", false))
                                Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();

                        }

                    }, prefs.getBoolean("regime", false));

                    // isPreloadReady later checks readiness for this same placement.
                    UnityAds.load(unityPlacementLoaded);

                }
            } else {
                // Unlike loadAndShow, an adType that matches no key shows the "systems" message
                // here. The toast reads the file through toastContext.
                if (prefs.getBoolean("regime", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("satyajit", Context.MODE_PRIVATE).getString("systems", empty), Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            System.out.println(e.getMessage());

            Log.e("fraction", e.getMessage() + errorSuffix);


            if (prefs.getBoolean("regime", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns true only if a load call ran, it came from an activity of the same class, and the
     * current network's preloaded ad reports that it is loaded.
     */
    public static boolean isPreloadReady(Activity act) {

        // A null hostActivity means no load call has run in this process.
        if (hostActivity == null) {
            return false;
        }

        if (act == null) {
            return false;
        }
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

        // Compares class names, not instances. A new instance of the same activity class passes,
        // but a later load from another activity class makes this return false.
        if (!hostActivity.getLocalClassName().equals(act.getLocalClassName()))
            return false;


        try {

            // loadCount is raised by both loadAndShow and preload, so a prior loadAndShow call
            // alone passes this check.
            if (loadCount == 0)
                return false;

            // Readiness is checked only for the preload set. The loadAndShow objects are never
            // consulted.
            if (adType.equals(admobKey)) {

                if (admobInterstitialLoaded == null) {
                    return false;
                }

                // Relies on the AdMob SDK's own loaded flag. A null object was already rejected
                // above.
                return admobInterstitialLoaded.isLoaded();

            } else if (adType.equals(facebookKey)) {

                if (fbInterstitialLoaded == null) {
                    return false;
                }

                // Same check through Facebook's isAdLoaded.
                return fbInterstitialLoaded.isAdLoaded();

            } else if (adType.equals(unityKey)) {

                // Unity readiness is checked for unityPlacementLoaded, the placement that preload
                // loaded.
                return UnityAds.isReady(unityPlacementLoaded);

            } else {

                // Reached only when adType matches none of the keys. The method then returns
                // false.
                if (prefs.getBoolean("regime", false))
                    Toast.makeText(toastContext, prefs.getString("systems", empty), Toast.LENGTH_LONG).show();

                return false;

            }
        } catch (Exception e) {
            Log.e("fraction", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("regime", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();


            return false;

        }


    }

    /**
     * Shows the ad that preload loaded. justLoaded = false makes showAd use that set. A null
     * hostActivity throws below and ends up in the catch.
     */
    public static void showPreloaded(Activity act, long delay, String plc) {
        // act must be non-null. This call runs before the try block, so a null act throws out of
        // the method.
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

        // Set before the try block, so justLoaded stays false even when the method returns early
        // below.
        justLoaded = false;
        try {

            launchActivity = act;
            appContext = act.getApplicationContext();

            // A show requested from an activity class other than the one that preloaded is
            // refused, and the "hesitate" message is shown.
            if (!hostActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {

                if (prefs.getBoolean("regime", false))
                    Toast.makeText(appContext, prefs.getString("hesitate", empty), Toast.LENGTH_LONG).show();

                return;
            }


            // Recorded only after the class check passes.
            showPlacement = plc;

            SharedPreferences.Editor editor = prefs.edit();
            // One date string is used for both keys, so both counts land on the same day even if
            // the call crosses midnight.
            String dateString = (new Date(System.currentTimeMillis())).toString();
            // The show is counted for today under the placement and under the "tutoring"
            // placement. These are the keys showsToday reads.
            String placementKey = "scorpio" + dateString.replace(dash, empty) + plc;

            Long showCount = prefs.getLong(placementKey, 0) + 1;

            editor.putLong(placementKey, showCount);

            placementKey = "scorpio" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
            showCount = prefs.getLong(placementKey, 0) + 1;
            editor.putLong(placementKey, showCount);
            editor.apply();
            // Reopened so that showAd, which reads the shared field, uses this activity's file.
            prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

            // With a non-zero delay, the ad is shown only after gloves returns RESULT_OK through
            // onDelayResult. With zero delay, it is shown at once.
            if (delay != 0) {

                // The extra "liam" carries the delay and "mandarin" carries a preference string.
                // The gloves activity decides how to use them.
                Intent intent = new Intent(appContext, gloves.class);
                intent.putExtra("liam", delay);
                intent.putExtra("mandarin", prefs.getString("mandarin", empty));
                // The result must come back with this same requestCode, or onDelayResult ignores it.
                launchActivity.startActivityForResult(intent, requestCode);

            } else {
                // showAd reads justLoaded, which is false here, so it shows the preload set.
                showAd();
            }
        } catch (Exception e) {

            // Logs the failure. The show count may already have been applied if the exception came
            // later.
            Log.e("fraction", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("regime", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }


    /**
     * Entry from loadAndShow's AdMob load callback. justLoaded = true makes showAd show
     * admobInterstitial, fbInterstitial or unityPlacement rather than the preloaded set.
     */
    public static void showLoaded(Activity act, long delay, String plc) {

        // Called from the AdMob onAdLoaded listener with hostActivity. It has no activity class
        // check like showPreloaded.
        prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

        // Makes showAd, whether called now or after the delay screen, use the loadAndShow set.
        justLoaded = true;
        try {

            showPlacement = plc;

            SharedPreferences.Editor editor = prefs.edit();
            String dateString = (new Date(System.currentTimeMillis())).toString();
            // Show counts use the same two day-scoped "scorpio" keys as showPreloaded.
            String placementKey = "scorpio" + dateString.replace(dash, empty) + plc;
            Long showCount = prefs.getLong(placementKey, 0) + 1;

            editor.putLong(placementKey, showCount);

            placementKey = "scorpio" + dateString.replace(dash, empty) + prefs.getString("tutoring", empty);
            showCount = prefs.getLong(placementKey, 0) + 1;
            editor.putLong(placementKey, showCount);
            editor.apply();
            prefs = act.getSharedPreferences("satyajit", Context.MODE_PRIVATE);

            if (delay != 0) {
                // "jacobs" is set before the delay screen starts. showAd overwrites it just
                // before the ad shows.
                prefs.edit().putString("jacobs", prefs.getString("enclosure", empty)).apply();
                // The intent is built with toastContext, but the launch uses hostActivity. Both
                // were set to the same activity by the latest load call.
                Intent intent = new Intent(toastContext, gloves.class);
                intent.putExtra("liam", delay);
                intent.putExtra("mandarin", prefs.getString("mandarin", empty));
                // The result comes back to hostActivity, which must pass it to onDelayResult for
                // the ad to appear.
                hostActivity.startActivityForResult(intent, requestCode);

            } else {
                // Immediate show when delay is 0.
                showAd();
            }
        } catch (Exception e) {

            // Errors here only toast. Nothing is logged.
            if (prefs.getBoolean("regime", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Frees ad objects for the current network only. Objects created under a different adType stay
     * as they are.
     */
    public static void release(Activity act) {

        try {

            // With adType still null nothing is released, and there is no exception to catch.
            if (adType != null) {

                // AdMob objects are released by clearing the references. No SDK call is made.
                if (adType.equals(admobKey)) {


                    if (admobInterstitialLoaded != null) {
                        admobInterstitialLoaded = null;
                    }

                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }

                } else if (adType.equals(facebookKey)) {

                    // Facebook objects are destroyed, but the fields keep their references, so
                    // later checks still see non-null objects.
                    if (fbInterstitialLoaded != null) {
                        fbInterstitialLoaded.destroy();
                    }


                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                } else if (adType.equals(unityKey)) {


                } else {

                    // prefs is not reopened in this method, so it reads the file from the last
                    // method that set the field.
                    if (prefs.getBoolean("regime", false))
                        Toast.makeText(act, prefs.getString("systems", empty), Toast.LENGTH_LONG).show();

                }

            }

        } catch (Exception e) {
            // The exception message is logged without errorSuffix.
            Log.e("fraction", e.getMessage());

            if (prefs.getBoolean("regime", false))
                Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    // Shows the pending ad once the delay screen returns successfully.
    static void onDelayResult(int code, int resultCode, Intent data) {

        // Requires both the request code from init and RESULT_OK. A cancelled delay screen shows
        // no ad.
        if (code == requestCode && resultCode == Activity.RESULT_OK) {

            showAd();
        }

    }

    /**
     * Shows the ad chosen by justLoaded for the current network and writes "jacobs" just before each
     * show. A missing AdMob or Facebook ad object is skipped silently. Unity is shown without a
     * readiness check.
     */
    static void showAd() {
        try {

            // Read from whichever file prefs points to. That is usually the activity of the last
            // show call.
            String disclosed = prefs.getString("disclosed", empty);

            // The network is read at show time, so calling setNetwork between loading and showing
            // changes which branch runs.
            if (adType.equals(admobKey)) {
                // true selects the object from loadAndShow, and false selects the preloaded one.
                if (justLoaded) {
                    if (admobInterstitial != null) {

                        prefs.edit().putString("jacobs", disclosed).apply();
                        admobInterstitial.show();
                    }

                } else {

                    if (admobInterstitialLoaded != null) {
                        prefs.edit().putString("jacobs", disclosed).apply();
                        admobInterstitialLoaded.show();
                    }

                }
            } else if (adType.equals(facebookKey)) {
                if (justLoaded) {
                    if (fbInterstitial != null) {

                        prefs.edit().putString("jacobs", disclosed).apply();
                        fbInterstitial.show();
                    }

                } else {

                    if (fbInterstitialLoaded != null) {
                        prefs.edit().putString("jacobs", disclosed).apply();
                        fbInterstitialLoaded.show();
                    }

                }

            } else if (adType.equals(unityKey)) {

                // Both Unity branches show on hostActivity, the activity of the latest load, not
                // the activity that requested the show.
                if (justLoaded) {

                    prefs.edit().putString("jacobs", disclosed).apply();
                    UnityAds.show(hostActivity, unityPlacement);

                } else {
                    prefs.edit().putString("jacobs", disclosed).apply();
                    UnityAds.show(hostActivity, unityPlacementLoaded);
                }


            } else {
                // Reached when adType matches no key. The "systems" message is shown and no ad
                // appears.
                if (prefs.getBoolean("regime", false))
                    Toast.makeText(toastContext, prefs.getString("systems", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            // Any failure, including a null adType, is logged here and the show is dropped.
            Log.e("fraction", e.getMessage());

            if (prefs.getBoolean("regime", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
