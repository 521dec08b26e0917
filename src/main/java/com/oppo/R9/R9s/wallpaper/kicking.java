/*
 * Shows a prompt screen whose image, buttons and follow-up action depend on strings and counters
 * in the "satyajit" preferences and on JSON from "ivtools" parsed into hitachi objects. onCreate
 * copies those values into fields and picks one of two layouts. It may show a unit for
 * nowPlacement at once through suggests.loadAndShow, and may preload one for laterPlacement. The
 * click handlers then open the store page, open a promoted URI, start berry, show the preloaded
 * unit, or finish. Click handlers write the "jacobs" preference before leaving; onResume compares
 * it with the stored marks to decide whether to stay or finish, then resets it to ownMark.
 */
package com.oppo.R9.R9s.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class kicking extends Activity {

    /**
     * Each string is read once in onCreate from "satyajit" with an empty default. The marks are
     * compared with "jacobs" in onResume and the click handlers, and the placements are passed to
     * every suggests call.
     */
    String storeUriPrefix, storePackage, webPagePrefix, variantServicing, ownMark, nowPlacement,
            promotedUriPrefix, laterPlacement, delayMark, appPlacement, adMark, petrolEveryOther,
            petrolAlways, promotedAppMark, flagsFallback;
    /**
     * Counters read once in onCreate. rateCount and variantCount are also raised in memory
     * whenever their stored values are raised, so later checks in the click handlers see current
     * values.
     */
    long variantCount, setsThisLaunch, savesThisLaunch, rateCount, savesInAll, setsInAll;
    Button primaryButton, secondaryButton;
    /**
     * Counts onResume calls since onCreate. The first resume comes straight after onCreate and is
     * passed over by the check in onResume, so only returns from another screen are judged.
     */
    long resumeCount;

    SharedPreferences.Editor editor;

    int promotedAppFlags;
    SharedPreferences prefs;





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        resumeCount = 0;


        // get acesss to shared preferences
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);

        ownMark = prefs.getString("committed", "");
        nowPlacement = prefs.getString("homosexual", "");
        laterPlacement = prefs.getString("requests", "");
        delayMark = prefs.getString("enclosure", "");
        adMark = prefs.getString("disclosed", "");
        promotedAppMark = prefs.getString("again", "");
        appPlacement = prefs.getString("tutoring", "");
        petrolEveryOther = prefs.getString("cigars", "");
        petrolAlways = prefs.getString("consortium", "");
        storePackage = prefs.getString("nightlife", "");
        storeUriPrefix = prefs.getString("cellular", "");
        webPagePrefix = prefs.getString("needle", "");
        promotedUriPrefix = prefs.getString("accounts", "");
        flagsFallback = prefs.getString("bang", "");
        variantServicing = prefs.getString("jadhav", "");
        // The stored "occurring" value, or flagsFallback when that key is absent, must parse as an
        // int. Otherwise parseInt throws and onCreate fails. The result is later passed to
        // addFlags.
        promotedAppFlags = Integer.parseInt(prefs.getString("occurring", flagsFallback));

        // Stores ownMark as "jacobs" so that a later onResume finds a match unless a click
        // handler has overwritten it in the meantime.
        getSharedPreferences("satyajit", MODE_PRIVATE).edit().putString("jacobs", ownMark).apply();

        Gson gson = new Gson();
        String json = prefs.getString("ivtools", "");
        hitachi obj = gson.fromJson(json, hitachi.class);
        // setsThisLaunch, savesThisLaunch, setsInAll and savesInAll are only read here. They feed
        // the layout choice below and the even-sum check in PrimaryButtonClick.
        setsThisLaunch = prefs.getLong("cops", 0);
        savesThisLaunch = prefs.getLong("signature", 0);
        setsInAll = prefs.getLong("receipts", 0);
        savesInAll = prefs.getLong("releases", 0);
        rateCount = prefs.getLong("letting", 0);
        variantCount = prefs.getLong("seventy", 0);


        // set the layout
        setContentView(R.layout.jane);


        primaryButton = findViewById(R.id.lily);
        primaryButton.setText(prefs.getString("partially", ""));
        secondaryButton = findViewById(R.id.saves);
        secondaryButton.setText(prefs.getString("being", ""));


        primaryButton.setOnClickListener(new PrimaryButtonClick());
        secondaryButton.setOnClickListener(new SecondaryButtonClick());

        ImageView imageView=findViewById(R.id.rate_5star_img);

        Button closeButton = findViewById(R.id.sacchidananda);
        closeButton.setVisibility(View.GONE);




        closeButton.setOnClickListener(new CloseButtonClick());



        // lahar31 is replaced by an empty string when null, because it is passed to the gratuite
        // constructor, which supplies the limits used below.
        if (obj.lahar31 == null) { obj.lahar31 = ""; }
        suggests.init(this);
        gratuite nowConfig = new gratuite(obj.lahar31);

        // All five tests must pass: today's shows and clicks for nowPlacement are below the config
        // limits, "letting" is below 1, "numeric" is true, and isDue accepts the skip, every and
        // click settings. For example, with dailyShowLimit 3, two shows today pass the first test
        // and three do not.
        boolean shouldDisplayInterstitialAds = (suggests.showsToday(this, nowPlacement) < nowConfig.dailyShowLimit) && (suggests.clicksToday(this, nowPlacement) < nowConfig.dailyClickLimit)
                && (prefs.getLong("letting", 0) < 1) && (prefs.getBoolean("numeric", false)) &&
                suggests.isDue(this, nowPlacement, nowConfig.skipRequests, nowConfig.everyRequests, nowConfig.clickLimit);

        // The charging image and the possible single-button layout apply only when appPlacement
        // has no shows today, no unit is shown at once, and neither a rate click nor five variant
        // displays have been stored. Because "seventy" persists, the variant appears at most five
        // times across launches.
        if (suggests.showsToday(this, appPlacement)==0 && !shouldDisplayInterstitialAds && rateCount < 1 && variantCount < 5) {
            imageView.setImageResource(R.drawable.charging);


            gson = new Gson();
            json = prefs.getString("ivtools", "");
            obj = gson.fromJson(json, hitachi.class);
            if (obj.lahar32 == null) { obj.lahar32 = ""; }
            new gratuite(obj.lahar32);

            // Either alternative collapses the layout. The first needs this launch's sets plus
            // saves to exceed obj.letras and obj.servicing to equal variantServicing. The second
            // needs more than 15 in all and more than 1 now. For example, 10+6=16 in all and 1+1=2
            // now passes the second.
            if (((!prefs.getBoolean("numeric", false) || suggests.showsToday(this, appPlacement)==0) && (setsThisLaunch + savesThisLaunch > obj.letras) && (obj.servicing.equals(variantServicing))) || ( (setsInAll + savesInAll > 15) && (setsThisLaunch + savesThisLaunch > 1) ) ) {
                Button button1 = findViewById(R.id.saves);
                button1.setVisibility(View.GONE);
                Button button2 = findViewById(R.id.lily);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button2.getLayoutParams();
                // A rule value of 0 clears ALIGN_PARENT_RIGHT. Adding CENTER_IN_PARENT then
                // centres the only remaining button once secondaryButton is hidden.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                button2.setLayoutParams(params);
                // The close button is set GONE above and becomes visible only in this
                // single-button variant.
                closeButton.setVisibility(View.VISIBLE);

                editor = prefs.edit();
                // Increments the stored value read fresh from prefs rather than variantCount, so
                // the persisted count stays correct across launches.
                editor.putLong("seventy", prefs.getLong("seventy", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
                // Keeps the in-memory count equal to the stored one, because the click handler in
                // PrimaryButtonClick checks variantCount and not the preferences.
                variantCount++;

            }

        } else {
            imageView.setImageResource(R.drawable.latest);
        }

        TextView message = findViewById(R.id.melted);
        message.setText(prefs.getString("generally", ""));


        if (shouldDisplayInterstitialAds){

            // The network is set before loadAndShow, which receives the config delay and
            // nowPlacement.
            suggests.setNetwork(nowConfig.network);
            suggests.loadAndShow(nowConfig.unitId, this, nowConfig.delay, nowPlacement);
        }



        gson = new Gson();
        json = prefs.getString("ivtools", "");
        obj = gson.fromJson(json, hitachi.class);
        if (obj.lahar32 == null) { obj.lahar32 = ""; }
        gratuite laterConfig = new gratuite(obj.lahar32);

        // Same gate as the flag above but built from lahar32 and laterPlacement. It leaves out the
        // options check.
        if (suggests.showsToday(this, laterPlacement) < laterConfig.dailyShowLimit && suggests.clicksToday(this, laterPlacement) < laterConfig.dailyClickLimit && prefs.getLong("letting", 0) < 1 && prefs.getBoolean("numeric", false)){


                suggests.setNetwork(laterConfig.network);
                // The unit preloaded here is what SecondaryButtonClick shows through
                // showPreloaded, and what onResume checks through isPreloadReady.
                suggests.preload(laterConfig.unitId, this, laterPlacement);


        }






    }

    @Override
    protected void onDestroy(){
        // Resets "jacobs" to ownMark so that a mark written by a click handler does not carry into
        // the next instance.
        getSharedPreferences("satyajit", MODE_PRIVATE).edit().putString("jacobs", ownMark).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();
        resumeCount++;

        if (resumeCount > 1) {
            boolean permit1 = false;
            if (resumeCount > 1) {
                // Whichever of delayMark, adMark or ownMark "jacobs" equals decides
                // permit1. If none matches, it stays false.
                if (getSharedPreferences("satyajit", MODE_PRIVATE).getString("jacobs", "").equals(delayMark)) {
                    permit1 = true;
                } else if (getSharedPreferences("satyajit", MODE_PRIVATE).getString("jacobs", "").equals(adMark)) {
                    // With adMark, the screen stays only if the last shown placement was
                    // nowPlacement. A return from laterPlacement or any other placement finishes
                    // it.
                    if (suggests.showPlacement.equals(nowPlacement)) {
                        permit1 = true;
                    } else if (suggests.showPlacement.equals(laterPlacement)) {
                        permit1 = false;
                    } else {
                        permit1 = false;
                    }
                }
                else if (getSharedPreferences("satyajit", MODE_PRIVATE).getString("jacobs", "").equals(ownMark)) {
                    permit1 = true;
                }
            } else {
                permit1 = false;
            }


            if (permit1) {

                Gson gson = new Gson();
                String json = prefs.getString("ivtools", "");
                hitachi obj = gson.fromJson(json, hitachi.class);
                if (obj.lahar32 == null) { obj.lahar32 = ""; }
                gratuite laterConfig = new gratuite(obj.lahar32);
                // Same gate as the preload in onCreate, without isDue, so a refreshed preload does
                // not depend on the request counters.
                boolean permit2 = (suggests.showsToday(this, laterPlacement) < laterConfig.dailyShowLimit) && (suggests.clicksToday(this, laterPlacement) < laterConfig.dailyClickLimit) && (prefs.getLong("letting", 0) < 1) && (prefs.getBoolean("numeric", false));

                if (permit2) {

                    if (suggests.isPreloadReady(this)) {
                        // A ready unit for another placement is released and replaced. One already
                        // loaded for laterPlacement is kept, which avoids loading it twice.
                        if (!suggests.preloadPlacement.equals(laterPlacement))  {
                            suggests.release(this);
                            suggests.setNetwork(laterConfig.network);
                            suggests.preload(laterConfig.unitId, this, laterPlacement);
                        }

                    } else {
                        // Nothing is ready, so a new load starts for laterPlacement.
                        suggests.setNetwork(laterConfig.network);
                        suggests.preload(laterConfig.unitId, this, laterPlacement);
                    }

                }

            }

            // "jacobs" is reset to ownMark in both branches, so the next resume is judged
            // afresh. Without permit1 the activity also finishes.
            if (permit1){
               getSharedPreferences("satyajit", MODE_PRIVATE).edit().putString("jacobs", ownMark).apply();
            }
            else{
                getSharedPreferences("satyajit", MODE_PRIVATE).edit().putString("jacobs", ownMark).apply();
                finish();
            }

        }


    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result, whatever its request code, is handed to suggests.onDelayResult.
        suggests.onDelayResult(requestCode, resultCode, data);
    }


    /**
     * Opens storeUriPrefix+appId in the app whose package equals storePackage when one resolves.
     * Otherwise it opens webPagePrefix+appId. The fallback can throw ActivityNotFoundException,
     * which propagates to the caller.
     */
    public void openStorePage(final Context context, final String appId) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUriPrefix + appId));
        boolean found = false;
        final PackageManager pm = context.getPackageManager();
        // Lists every activity able to view the store URI. The loop takes the first one whose
        // package equals storePackage and breaks after starting it.
        final List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(storePackage)) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name);
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the target app was already open elsewhere,
                // this makes sure it still goes to the requested page
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // only the matching app is allowed to handle the intent
                intent.setComponent(componentName);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        // Reached when storePackage is not installed or does not resolve the URI.
        if (!found) {
            final Intent intent2 = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(webPagePrefix + appId));
            context.startActivity(intent2);
        }


    }






    class PrimaryButtonClick implements View.OnClickListener {

        /**
         * Parsed once, when the listener is created in onCreate, so this handler does not see
         * later changes to "ivtools".
         */
        hitachi storedConfig;

        {
            Gson gson = new Gson();
            String json = prefs.getString("ivtools", "");
            storedConfig = gson.fromJson(json, hitachi.class);
        }


        @Override
        public void onClick(View v) {

            // Same gate as the layout branch in onCreate, so the button calls openStorePage only
            // while that layout applies.
            if((suggests.showsToday(kicking.this, appPlacement) ==0) && (rateCount < 1) && (variantCount < 5)) {
                try {
                    openStorePage(kicking.this, getPackageName());
                    editor = prefs.edit();
                    // "letting" is raised only when openStorePage returns without throwing. Any
                    // value of 1 or more then blocks every ad gate in this class on later
                    // launches.
                    editor.putLong("letting", 1 + prefs.getLong("letting", 0));
                    editor.apply();
                    prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
                    // Keeps rateCount equal to the stored value, so a second click in the same
                    // launch takes the else branch.
                    rateCount++;
                } catch (android.content.ActivityNotFoundException anfe) { kicking.this.finish(); }
            }
            else{

                // The first case needs cops+signature to be even (3+1=4 passes, 3+2=5 does not)
                // and petrol to equal petrolEveryOther in lower case. A petrol equal to petrolAlways
                // passes on its own.
                if ((((setsThisLaunch + savesThisLaunch) % 2 == 0) && (storedConfig.petrol.toLowerCase().equals(petrolEveryOther))) || (storedConfig.petrol.toLowerCase().equals(petrolAlways))) {
                    // Targets promotedUriPrefix followed by the stored "strength" value, with the
                    // flags parsed from "occurring" in onCreate.
                    Intent viewIntent1 = new Intent("android.intent.action.VIEW", Uri.parse(promotedUriPrefix + prefs.getString("strength", "")));
                    viewIntent1.addFlags(promotedAppFlags);
                    try {
                        // Written before leaving, so that when the user comes back, onResume
                        // compares promotedAppMark and not ownMark.
                        getSharedPreferences("satyajit", MODE_PRIVATE).edit().putString("jacobs", promotedAppMark).apply();
                        kicking.this.startActivity(viewIntent1);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        kicking.this.finish();
                    }
                }
                else{
                    // When petrol matches neither mark, or the sum is odd with petrolEveryOther,
                    // the berry activity is opened instead.
                    kicking.this.startActivity(new Intent (kicking.this, berry.class));
                }

            }

        }
    }

    class CloseButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            kicking.this.finish();
        }
    }


    class SecondaryButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Gson gson = new Gson();
            String json = prefs.getString("ivtools", "");
            hitachi obj = gson.fromJson(json, hitachi.class);
            if (obj.lahar32 == null) { obj.lahar32 = ""; }
            gratuite laterConfig = new gratuite(obj.lahar32);
            // Same gate as the onCreate preload, with isDue added for laterPlacement's skip, every
            // and click settings.
            boolean show = (suggests.showsToday(kicking.this, laterPlacement) < laterConfig.dailyShowLimit) && (suggests.clicksToday(kicking.this, laterPlacement) < laterConfig.dailyClickLimit) && (prefs.getLong("letting", 0) < 1) && (prefs.getBoolean("numeric", false)) &&
                    suggests.isDue(kicking.this, laterPlacement, laterConfig.skipRequests, laterConfig.everyRequests, laterConfig.clickLimit);
            if (show) {

                if (suggests.isPreloadReady(kicking.this)) {

                    // Shows the unit preloaded for laterPlacement with the config delay. The
                    // activity stays open, and onResume judges the return through showPlacement.
                    suggests.showPreloaded(kicking.this, laterConfig.delay, laterPlacement);

                } else {
                    // Finishes rather than loading on demand when nothing is ready.
                    kicking.this.finish();
                }

            } else {
                kicking.this.finish();
            }

        }
    }





}
