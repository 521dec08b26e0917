/*
 * Runs a wallpaper gallery screen whose buttons set, share or save the selected bundled image, and
 * whose extra flow is driven by a config kept in preferences. onCreate first decodes a raw
 * resource into preferences, reads dozens of string and number settings from them, and stores a
 * default config when none exists. When online with Play services, it compares the stored config
 * version with a Firebase node and may download a newer one before applyConfig acts on it.
 * applyConfig, onResume, maybeShowAd and the gallery adapter's getView all gate calls into
 * suggests on counters and limits parsed by gratuite. An AsyncTask decodes full-size images off
 * the main thread as the gallery selection changes.
 */
package com.oppo.R9.R9s.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the gallery selection listener and the click listener for its own three buttons, so
 * onItemSelected and onClick both receive events from views wired in setupViews.
 */
public class strap extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Resource ids of full-size images; position p here must match position p in thumbnailIds,
     * because the gallery shows thumbnails but set, share, save and preview all index this list.
     */
    private ArrayList<Integer> imageIds;
    private ArrayList<Integer> thumbnailIds;
    /**
     * The in-flight decode for the current selection; cleared by onPostExecute after a bitmap is
     * shown, and cancelled in onItemSelected and onDestroy.
     */
    private WallpaperLoadTask loadTask;

    private ImageView wallpaperView;
    private Gallery gallery;
    /**
     * The bitmap now shown in wallpaperView; onPostExecute recycles it before storing a
     * replacement, so at most one decoded full-size image is kept here.
     */
    private Bitmap currentBitmap;
    boolean seamless;
    /**
     * Counts adapter getView calls since the last gallery-driven maybeShowAd; reset to 0 each time
     * one fires.
     */
    private int viewCount=0;

    /**
     * Boxed so that a missing server value can be seen as null; storedVersion is compared with
     * defaultVersion by unboxing.
     */
    Long serverVersion;
    Long storedVersion;
    long descentValue;
    SharedPreferences.Editor editor;
    FirebaseDatabase database;
    /**
     * 1 means save, 2 means share; onRequestPermissionsResult replays that action once storage
     * permission is granted.
     */
    int pendingAction; // which button the user tapped
    hitachi currentConfig;
    managing localData;
    hitachi newConfig;
    managing remoteConfig;
    SharedPreferences prefs;

    long defaultVersion;
    /**
     * Random value drawn in onCreate in the range 1..maxRandom; applyConfig compares it with the
     * config's arivalagan to decide the "numeric" flag.
     */
    long randomSlot;
    /**
     * Incremented by onResume; reset in onCreate so the resume that follows creation is number 1.
     */
    long resumeCount;
    /**
     * Counts gallery-driven maybeShowAd calls; 0 selects the coke threshold in getView, any higher
     * value selects the affair threshold.
     */
    long galleryAdCount;
    int maxRandom;

 /**
  * Each string below is loaded from preferences in onCreate after loadPreferencesFromRaw has run,
  * and falls back to emptyString when its key is absent.
  */
 String emptyString;
 String resourceType;
 String chooserTitle;
 String kickingLaterPlacement;
 String berryNowPlacement;
 String berryLaterPlacement;
 String databasePrefix;
 String localYesterday;
String laterPlacement;
String homerNowPlacement;
String kickingNowPlacement;
String homerLaterPlacement;
String launchMark;
String dateColumn;
String savedExtension;
String nameSuffix;
String cacheFolder;
String imageType;
String sharedExtension;
String separator;
String internValue;
String machValue;
String nowPlacement;
String mimeTypeColumn;
String namePrefix;
String dataColumn;
String selectedName;
/**
 * No shown code assigns this field, so permission requests carry the int default 0; the result
 * handler does not check it and relies on pendingAction.
 */
int requestCode;



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both counters restart with each new activity instance, so the resume and gallery
        // thresholds apply per instance, not per install.
        resumeCount = 0;galleryAdCount = 0;
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, because the keys they read are written here; apply
        // updates the in-memory preferences at once, so the reads see the new values.
        loadPreferencesFromRaw();
        emptyString="";
         machValue=prefs.getString("mach", emptyString);
        homerNowPlacement=prefs.getString("erase", emptyString);
        homerLaterPlacement=prefs.getString("molecules", emptyString);
        launchMark=prefs.getString("sales", emptyString);
        nowPlacement=prefs.getString("informal", emptyString);
        laterPlacement=prefs.getString("inaugural", emptyString);
        kickingNowPlacement=prefs.getString("homosexual", emptyString);
        kickingLaterPlacement=prefs.getString("requests", emptyString);
        berryNowPlacement=prefs.getString("coursework", emptyString);
        berryLaterPlacement=prefs.getString("colombia", emptyString);

        databasePrefix=prefs.getString("trent", emptyString);
        internValue=prefs.getString("intern", emptyString);
        localYesterday=prefs.getString("svcd", emptyString);
        imageType=prefs.getString("greater", emptyString);
        cacheFolder=prefs.getString("boost", emptyString);
        nameSuffix=prefs.getString("spawn", emptyString);
        namePrefix=prefs.getString("revolving", emptyString);

        separator=prefs.getString("equestrian", emptyString);
        sharedExtension=prefs.getString("fits", emptyString);
        savedExtension=prefs.getString("vital", emptyString);
        dataColumn=prefs.getString("hanoi", emptyString);
        dateColumn=prefs.getString("aloke", emptyString);
        mimeTypeColumn=prefs.getString("giclee", emptyString);
        resourceType=prefs.getString("berlin", emptyString);
        chooserTitle=prefs.getString("wave", emptyString);


       // Long.parseLong throws NumberFormatException if the stored text, or machValue as fallback,
       // is not a plain number; nothing here catches it, so onCreate stops.
       defaultVersion=Long.parseLong(prefs.getString("kamraj", machValue));
        descentValue=Long.parseLong(prefs.getString("descent", machValue));
        maxRandom=Integer.parseInt(prefs.getString("kamraj", machValue));

viewCount = 0;



        // Initialises suggests before any of its methods are used by applyConfig, onResume or
        // getView.
        suggests.init(this);

        // nextInt(maxRandom) gives 0..maxRandom-1, and the +1 shifts it to 1..maxRandom; for
        // example maxRandom 100 yields 1..100. maxRandom must be positive or nextInt throws
        // IllegalArgumentException.
        randomSlot = new Random().nextInt(maxRandom)+1;
        editor = prefs.edit();


// The same editor collects every write below and commits them together at the single apply call.
editor.putString("jacobs", launchMark);



            // "purandar" grows by one per creation, while "cops", "signature" and "seventy"
            // restart at 0; openSetScreen and openSavedScreen increment "cops" and "signature", so
            // those two count only within this instance.
            editor.putLong("purandar",1L+prefs.getLong("purandar",0L));editor.putLong("cops",0);editor.putLong("signature",0);editor.putLong("seventy",0);
            // Each placement string gets its own random value under the key "eugene" plus that
            // string; if two placement strings are equal they share one key and the later write
            // wins.
            editor.putLong("eugene"+homerNowPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+homerLaterPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+nowPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+laterPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+kickingNowPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+kickingLaterPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+berryNowPlacement, new Random().nextInt(maxRandom)+1);
            editor.putLong("eugene"+berryLaterPlacement, new Random().nextInt(maxRandom)+1);

        // Reset on every creation so that only the config applied in this run can clear "numeric"
        // or set "regime".
        editor.putBoolean("numeric",true);
        editor.putBoolean("regime",false);
        editor.putString("mandarin",prefs.getString("winnt",""));
        editor.apply();

        // Re-fetches the preferences after apply; later reads in onCreate go through this
        // reference.
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);



        // Builds the gallery before the config flow, so getView can already run while the Firebase
        // callbacks are pending.
        setupViews();

        Gson gson = new Gson();

        // The stored config is kept as Gson JSON of hitachi under "ivtools", with its version in a
        // separate long key.
        String json = prefs.getString("ivtools", emptyString);
        localData=new managing();
        storedVersion=0L;
        // An empty "ivtools" means no config has been stored yet. storedVersion then stays 0 and
        // triggers the local defaults below.
        if (!json.equals(emptyString)) {
            localData.flea = gson.fromJson(json, hitachi.class);
            storedVersion = prefs.getLong("pannalal", 0);
            localData.fischer = storedVersion;

        }



        // After saveConfigLocally, "pannalal" equals defaultVersion. That satisfies the
        // storedVersion >= defaultVersion checks on every later path.
        if (storedVersion==0L){
            // Parses several numeric keys with Long.parseLong; if any is missing or not numeric,
            // the NumberFormatException escapes onCreate.
            saveConfigLocally();
            storedVersion=defaultVersion;
        }




        // The offline branch applies the stored config without any network request.
        if (isNetworkConnected()){
            try {
                // Firebase is used only when a network is up and Google Play services report
                // SUCCESS. Every other path falls back to the stored config, and only when
                // storedVersion >= defaultVersion.
                if (isPlayServicesAvailable(this)) {
                    serverVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // Reads only the version child under the path built from databasePrefix and
                    // the "daisy" key; a single-value listener fires at most one callback and then
                    // detaches.
                    database.getReference(databasePrefix + prefs.getString("daisy", emptyString)).child("fischer").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // getValue returns null when the node does not exist.
                            serverVersion = dataSnapshot.getValue(Long.class);

                            // A missing server node is filled with the default config, and the
                            // server value is then treated as defaultVersion.
                            if (serverVersion == null) {

                                // Writes the full default node to the server, so the next launch
                                // finds a version there.
                                uploadConfig();
                                serverVersion = defaultVersion;
                            }

                            // Matching versions mean the stored config is current, so nothing is
                            // downloaded.
                            if (serverVersion.equals(storedVersion)) {
                                applyConfig();
                            } else if (serverVersion == 999 && storedVersion >= defaultVersion) {
                                applyConfig();
                            } else {
                                // Any other mismatch downloads the whole node; for example stored
                                // 3 and server 4 replaces the local JSON and sets the stored
                                // version to 4 before applying.
                                fetchRemoteConfig();
                            }


                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Error messages are shown only when "regime" is true. applyConfig
                            // sets it when the config's yesterday field equals internValue.
                            // Use existing defaults if we have them
                            if (getSharedPreferences("satyajit", MODE_PRIVATE).getBoolean("regime", false)) {
                                Toast.makeText(strap.this,
                                        error.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                            // The stored config is applied only if its version has reached
                            // defaultVersion; otherwise nothing is applied for this launch.
                            if (storedVersion >= defaultVersion) {
                                applyConfig();
                            }
                        }
                    });
                } else {





                        // Reached when Play services do not report SUCCESS; the text is shown only
                        // if a previous config set "regime".
                        if (getSharedPreferences("satyajit", MODE_PRIVATE).getBoolean("regime", false)) {
                            Toast.makeText(strap.this,
                                    "plantation",
                                    Toast.LENGTH_LONG).show();
                        }
                    if (storedVersion >= defaultVersion) {
                        applyConfig();
                    }
                }
            } catch (Exception e){
                // Catches exceptions thrown while getting the database or registering the
                // listener; exceptions inside the callbacks run later and are not caught here.
                if (getSharedPreferences("satyajit", MODE_PRIVATE).getBoolean("regime", false)) {
                    Toast.makeText(strap.this,
                            e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                if (storedVersion >= defaultVersion) {
                    applyConfig();
                }
            }
        } else {
            // Offline path: same version gate as the fallbacks above.
            if (storedVersion >= defaultVersion) {
                applyConfig();
            }
        }
    }

    /**
     * The result comes back in onRequestPermissionsResult, which checks only the first entry of
     * the result array.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                requestCode
        );
    }

  /**
   * Writes the whole node, not only fischer, with fischer = defaultVersion. Its field values must
   * stay in step with saveConfigLocally. Each Long.parseLong throws if its pref key is missing.
   */
  private void uploadConfig(){

      newConfig = new hitachi();
      // The numeric fields come from preference strings written by loadPreferencesFromRaw; bubbles
      // is fixed at 0, so a default config never takes the redirect branch in applyConfig.
      newConfig.arivalagan=Long.parseLong(prefs.getString("guarantee", emptyString));newConfig.bubbles=0L;newConfig.coke=Long.parseLong(prefs.getString("panel", emptyString));newConfig.affair=Long.parseLong(prefs.getString("opted", emptyString));
      newConfig.letras=Long.parseLong(prefs.getString("turtle", emptyString));newConfig.servicing=prefs.getString("remarked", emptyString);newConfig.petrol=prefs.getString("sector", emptyString);newConfig.formal=prefs.getString("strength", emptyString);
      newConfig.yesterday=localYesterday;
      // The eight lahar strings start empty; applyConfig and onResume pass them to gratuite, so
      // the defaults give gratuite empty input.
      newConfig.lahar11=emptyString;newConfig.lahar12=emptyString;newConfig.lahar21=emptyString;newConfig.lahar22=emptyString;newConfig.lahar31=emptyString;newConfig.lahar32=emptyString;newConfig.lahar41=emptyString;newConfig.lahar42=emptyString;
      managing config = new managing();
      config.fischer = defaultVersion;

      config.flea = newConfig;


      // setValue replaces everything under this path, including any children not in the config
      // object.
      database.getReference(databasePrefix + prefs.getString("daisy", emptyString)).setValue(config);

  }

    /**
     * Builds the same default config as uploadConfig but keeps it locally; the stored version
     * becomes defaultVersion, so the version gates pass after a first launch.
     */
    private void saveConfigLocally(){
            newConfig = new hitachi();
            newConfig.arivalagan = Long.parseLong(prefs.getString("guarantee", emptyString));
            newConfig.bubbles = 0L;
            newConfig.coke = Long.parseLong(prefs.getString("panel", emptyString));
            newConfig.affair = Long.parseLong(prefs.getString("opted", emptyString));
            newConfig.letras = Long.parseLong(prefs.getString("turtle", emptyString));
            newConfig.servicing = prefs.getString("remarked", emptyString);
            newConfig.petrol = prefs.getString("sector", emptyString);
            newConfig.formal = prefs.getString("strength", emptyString);
            newConfig.yesterday = localYesterday;
            newConfig.lahar11 = emptyString;
            newConfig.lahar12 = emptyString;
            newConfig.lahar21 = emptyString;
            newConfig.lahar22 = emptyString;
            newConfig.lahar31 = emptyString;
            newConfig.lahar32 = emptyString;
            newConfig.lahar41 = emptyString;
            newConfig.lahar42 = emptyString;

            Gson gson = new Gson();
            String json = gson.toJson(newConfig);
            editor.putLong("pannalal", defaultVersion);
            editor.putString("ivtools", json);
            editor.apply();

            prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
    }

    private void fetchRemoteConfig() {


        // Reads the whole node, unlike the version-only read in onCreate, so the downloaded config
        // and its version come from one snapshot.
        database.getReference(databasePrefix + prefs.getString("daisy", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteConfig = null;
                // Null when the node is missing or cannot be mapped to managing; then nothing is
                // stored or applied.
                remoteConfig = dataSnapshot.getValue(managing.class);
                if (remoteConfig!=null) {
                    editor = prefs.edit();

                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig.flea);
                    editor.putString("ivtools", json);
                    // Stores the server's version with the JSON, so the next launch compares
                    // against this value and skips the download if it still matches.
                    editor.putLong("pannalal", remoteConfig.fischer);
                    editor.apply();

                    prefs = getSharedPreferences("satyajit", MODE_PRIVATE);

                    applyConfig();

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // No stored-config fallback runs here, unlike the onCreate error paths.
                Toast.makeText(strap.this,
                        "elle",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Acts on whatever JSON is now under "ivtools"; the callers ensure either the stored default,
     * the matching stored copy or a fresh download is there.
     */
    private void applyConfig() {
        // Proceed with configuration already stored in SharedPreferences.
        Gson gson = new Gson();

        String json = prefs.getString("ivtools", emptyString);
        // Gson returns null for an empty string, so the field reads below need a stored config to
        // be present.
        currentConfig = gson.fromJson(json, hitachi.class);

        // Clears "numeric" when this launch's random value exceeds arivalagan; with maxRandom 100
        // and arivalagan 30, values 31..100 clear it, so it stays true for 30 of the 100 possible
        // values.
        if (randomSlot > currentConfig.arivalagan) {
            editor.putBoolean("numeric", false);
            editor.apply();
            prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
        }
        // Sets "regime" when the config's yesterday field equals internValue; the error handlers
        // check this flag before showing messages.
        if (currentConfig.yesterday.equals(internValue)) {
            editor.putBoolean("regime", true);
            editor.apply();
            prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
        }

        // Go straight to homer if toggle is on, else continue with normal flow
        if (currentConfig.bubbles == 1L) {

            // With bubbles equal to 1, the homer activity starts and neither placement below runs.
            startActivity(new Intent(this, homer.class));
        } else {
            // gratuite is given an empty string instead of null when the config lacks this field.
            if (currentConfig.lahar21==null){currentConfig.lahar21="";}
            gratuite config = new gratuite(currentConfig.lahar21);
            // Every gate must hold: today's count for the placement from showsToday below the
            // config's daily limit, its clicksToday count below the click limit, "letting" below
            // 1, and "numeric" still true.
            if (suggests.showsToday(this, nowPlacement) < config.dailyShowLimit && suggests.clicksToday(this, nowPlacement) < config.dailyClickLimit && prefs.getLong("letting",0L)<1 && prefs.getBoolean("numeric", false)) {
                 // The immediate placement also needs isDue, which takes the skip, interval and
                 // click limits from the parsed config.
                 if (suggests.isDue(this, nowPlacement,config.skipRequests,config.everyRequests,config.clickLimit)) {
                      suggests.setNetwork(config.network);
                       suggests.loadAndShow(config.unitId, this, config.delay, nowPlacement);
                 }
            }
            if (currentConfig.lahar22==null){currentConfig.lahar22="";}
            gratuite config2 = new gratuite(currentConfig.lahar22);
            // The later placement uses the same four gates but only preloads, and maybeShowAd or
            // onResume act on that preload later.
            if (suggests.showsToday(this, laterPlacement) < config2.dailyShowLimit && suggests.clicksToday(this, laterPlacement) < config2.dailyClickLimit && prefs.getLong("letting",0L)<1 && prefs.getBoolean("numeric", false)) {

                    suggests.setNetwork(config2.network);
                    suggests.preload(config2.unitId, this, laterPlacement);

            }


        }
    }


    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Static setters let the inner task write the activity's private fields through an explicit
     * instance.
     */
    static void setCurrentBitmap(strap a, Bitmap b) {
        a.currentBitmap = b;
    }

    static void setLoadTask(strap a, WallpaperLoadTask t) {
        a.loadTask = t;
    }

    /**
     * Streams the raw resource straight to setWallpaper without decoding it; on an IOException
     * only a log line is written and openSetScreen is not called.
     */
    private void setWallpaperFromResource(int pos) {
        try {
            InputStream in = getResources().openRawResource(imageIds.get(pos));
            setWallpaper(in);
            in.close();
            setResult(RESULT_OK);
            openSetScreen();
        } catch (IOException e) {
            Log.e("rains", e.getMessage());
        }
    }

    private void maybeShowAd() {
        // Re-reads the config from preferences on each call, so it uses any download stored since
        // onCreate.
        currentConfig = new Gson().fromJson(prefs.getString("ivtools", emptyString), hitachi.class);
        if (currentConfig.lahar22 == null) {
            currentConfig.lahar22 = "";
        }
        gratuite config = new gratuite(currentConfig.lahar22);
        // Shows only the preload for laterPlacement, and only when the daily limits, the two
        // flags, isDue and isPreloadReady all hold.
        if (suggests.showsToday(this, laterPlacement) < config.dailyShowLimit
                && suggests.clicksToday(this, laterPlacement) < config.dailyClickLimit
                && prefs.getLong("letting", 0L) < 1
                && prefs.getBoolean("numeric", false)
                && suggests.isDue(this, laterPlacement,
                config.skipRequests,
                config.everyRequests,
                config.clickLimit)
                && suggests.isPreloadReady(this)) {
            suggests.showPreloaded(this, config.delay, laterPlacement);
        }
    }


    /**
     * Full images and thumbnails must be index-aligned: gallery position p shows
     * thumbnailIds[p] but loads imageIds[p]. A name that does not resolve (id 0) is skipped
     * and shifts every later position.
     */
    private void collectImageIds(Resources res, String pkg, int fileNamesResId, int thumbnailNamesResId) {
        // Names are looked up with the resourceType string from preferences, so a wrong type makes
        // getIdentifier return 0 and the name is dropped.
        String[] fileNames = res.getStringArray(fileNamesResId);
        for (String name : fileNames) {
            int id = res.getIdentifier(name, resourceType, pkg);
            if (id != 0) imageIds.add(id);
        }

        String[] thumbnailNames = res.getStringArray(thumbnailNamesResId);
        for (String name : thumbnailNames) {
            int id = res.getIdentifier(name, resourceType, pkg);
            if (id != 0) thumbnailIds.add(id);
        }
    }

    /**
     * Both lists are rebuilt from scratch; the initial capacity 24 only sizes the backing arrays
     * and does not limit the count.
     */
    private void initImageLists() {
        thumbnailIds = new ArrayList<>(24);
        imageIds = new ArrayList<>(24);

        Resources res = getResources();
        String pkg = getApplication().getPackageName();

        // The two string arrays hold full-image names and thumbnail names in matching order.
        collectImageIds(res, pkg, R.array.bufing, R.array.sarasota);
    }

    /**
     * Copies the "bleeding" preference into "generally" before opening kicking, and bumps the
     * per-instance "cops" count and the running "receipts" total.
     */
    public void openSetScreen() {
        editor = prefs.edit();
        // openSavedScreen writes a different value into the same key, so whichever screen opened
        // last decides what kicking finds there.
        editor.putString("generally", prefs.getString("bleeding", ""));
        editor.putLong("cops", 1L + prefs.getLong("cops", 0));
        editor.putLong("receipts", 1L + prefs.getLong("receipts", 0));
        editor.apply();
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);

            startActivity(new Intent(strap.this, kicking.class));

    }

    public void openSavedScreen() {
        editor = prefs.edit();
        // The name parts after the first key match the file name saveWallpaperToDownloads builds,
        // so this value points at the saved copy with the "trails" string prepended.
        editor.putString("generally", prefs.getString("trails", emptyString)+prefs.getString("horseback", emptyString)+namePrefix+selectedName+ nameSuffix +savedExtension);
        editor.putLong("signature", 1L + prefs.getLong("signature", 0));
        editor.putLong("releases", 1L +prefs.getLong("releases", 0));
        editor.apply();
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);

        startActivity(new Intent(strap.this, kicking.class));

    }
    @Override
    public void onClick(View v) {
        // Ids map to actions: trekking sets the wallpaper, bishr shares and cain saves; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.trekking:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.bishr:

                // Android 6+ special handling
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.cain:

                // Android 6+ special handling
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // openSavedScreen runs only after the copy returned true.
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            openSavedScreen();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        openSavedScreen();
                }
                break;
        }
    }
    /**
     * Decodes the full image, re-encodes it as PNG into a fixed cache file and shares it through
     * FileProvider, so every share overwrites the previous cached copy.
     */
    private void shareWallpaper(int position) {





        InputStream picture = getResources().openRawResource(imageIds.get(position));
        Bitmap sharePic = BitmapFactory.decodeStream(picture);

        // PNG is a lossless format, so Bitmap.compress ignores this quality value.
        int quality = maxRandom;
        try {
            picture.close();
            File cachePath = new File(getCacheDir(), cacheFolder);
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + separator + imageType +nameSuffix + sharedExtension); // overwrites this image every time
            sharePic.compress(Bitmap.CompressFormat.PNG, quality, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File newFile = new File(getCacheDir(), cacheFolder);

        // FileProvider only builds a URI for a file under a path configured for this authority in
        // the manifest; otherwise getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.oppo.R9.R9s.wallpaper", new File(newFile, imageType + nameSuffix + sharedExtension));

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The type is resolved by the content resolver from the provider URI, so the receiving
            // app gets it with the read grant.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }

    }

    @Override
    protected void onDestroy() {
// Releases suggests before the activity is torn down; onResume may also release it when switching
// placements.
suggests.release(this);
        super.onDestroy();

        // cancel(true) interrupts the worker thread; a task cancelled this way does not reach
        // onPostExecute.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Cancel a decode still in progress before loading the newly selected image.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancelDecoding also stops BitmapFactory mid-decode, so a fast scroll does not finish
            // decoding images already skipped.
            loadTask.cancelDecoding();
        }
        // When seamless is false, each selection starts its own decode task, passing the gallery
        // position as the index into imageIds.
        if (!seamless) {
            loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the preferences reference so flags changed while paused are read fresh.
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);

        resumeCount += 1;


        // Nothing happens on the first resume; later resumes may show an ad.
        if (resumeCount>1){
            // Reuses currentConfig from the last applyConfig, maybeShowAd or getView call instead
            // of re-reading preferences.
            if (currentConfig.lahar22==null){currentConfig.lahar22="";}
            gratuite config2 = new gratuite(currentConfig.lahar22);
            if (suggests.showsToday(this, laterPlacement) < config2.dailyShowLimit && suggests.clicksToday(this, laterPlacement) < config2.dailyClickLimit && prefs.getLong("letting",0L)<1 && prefs.getBoolean("numeric", false)) {
                // A ready preload for another placement is released and replaced with one for
                // laterPlacement; a ready preload for laterPlacement is kept as it is.
                if (suggests.isPreloadReady(this)){if (!suggests.preloadPlacement.equals(laterPlacement)){
                  suggests.release(this);
                    suggests.setNetwork(config2.network);
                    suggests.preload(config2.unitId, this, laterPlacement);
                }} else{
                        // With nothing preloaded, a new preload for laterPlacement starts, so a
                        // later maybeShowAd can find it ready.
                        suggests.setNetwork(config2.network);

                        suggests.preload(config2.unitId, this, laterPlacement);

}
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which is delivered when the request is interrupted, or a denied
        // first permission leaves the recorded action unrun.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    openSavedScreen();
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to suggests regardless of request code.
        suggests.onDelayResult(requestCode, resultCode, data);

    }

    // Returns whether the copy was written, so that only a save that worked goes on to
    // openSavedScreen.
    private boolean saveWallpaperToDownloads(int position) {
        // This decoded bitmap is not used for the copy below, which streams the raw resource bytes
        // unchanged.
        InputStream picture = getResources().openRawResource(imageIds.get(position));
        Bitmap bitmap =
                BitmapFactory.decodeStream(picture);

        // The name is read from the same array that collectImageIds resolved into imageIds, then
        // resolved again below to open the resource.
        selectedName = getResources().getStringArray(R.array.bufing)[position];

        // Target path inside the public Downloads directory.
        String path;
        // The final path is the public Downloads directory, separator, the "horseback" string,
        // then namePrefix, name, nameSuffix and savedExtension joined directly.
        path = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + separator + prefs.getString("horseback","");

        path += namePrefix + selectedName+nameSuffix+savedExtension;

        File outputFile = new File(path);
        int res = getResources()
                .getIdentifier(selectedName, resourceType, getPackageName());
        InputStream is =
                getResources()
                        .openRawResource(res);
        try {
            picture.close();
            // On an IOException the method returns false and the caller skips openSavedScreen; the
            // two resource streams opened above are closed by the code only on the success path.
            copyToFile(is, outputFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // copies the stream into destination, creating the parent folders as necessary
    public void copyToFile(InputStream in, File destination) throws IOException {

        //first create the parent paths, then the destination file
        destination.getParentFile().mkdirs();
        // createNewFile returns false for an existing file, which is fine because the stream below
        // truncates it anyway.
        destination.createNewFile();

        // The stream overwrites the file, after the parent directories and the file have been
        // created, so saving the same wallpaper again leaves one copy of the image.
        FileOutputStream out = new FileOutputStream(destination, false);

        // Copies in 1024-byte chunks until read returns -1 at end of stream; the loop also stops
        // if a read ever returns 0.
        byte[] buf = new byte[1024];
        int count;
        while ((count = in.read(buf)) > 0)
            out.write(buf, 0, count);

        // Both streams are closed here only when every read and write succeeded; an IOException
        // skips these closes and the MediaStore insert.
        in.close();
        out.close();

        // Register the saved file with the MediaStore.
        insertImageIntoMediaStore(destination);
    }

    /**
     * Column names and the MIME type prefix come from preference strings, so the inserted row
     * matches MediaStore only when those strings hold the right column names.
     */
    private void insertImageIntoMediaStore(File destination) {
        ContentValues content = new ContentValues();
        content.put(namePrefix + dataColumn,
                destination.getAbsolutePath());
        content.put(mimeTypeColumn,imageType+"/*");
        // The date column receives the current time in milliseconds since the epoch.
        content.put(dateColumn,System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
    }

    /**
     * Decodes the image for one gallery position off the main thread and hands it to the
     * activity's preview view.
     */
    class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        strap activity;

        WallpaperLoadTask(strap activity) {
            this.activity = activity;
            this.options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour; dithering at decode is off, and the drawable enables it
            // for display instead.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Sets the flag that onPostExecute checks and also cancels the task, so a bitmap finished
         * late is recycled rather than shown.
         */
        void cancelDecoding() {
            options.requestCancelDecode();
            cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Returns early when cancelled before decoding starts, and the catch below returns
            // null on OutOfMemoryError; both give onPostExecute a null bitmap.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.imageIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null result means a cancelled task or a failed decode; the preview keeps its
            // current image.
            if (b == null) return;
            if (!isCancelled() && !options.mCancel) {
                if (activity.currentBitmap != null) {
                    // Recycles the old bitmap before swapping in the new one, so only one
                    // full-size bitmap stays allocated.
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.wallpaperView;
                view.setImageBitmap(b);
                strap.setCurrentBitmap(activity, b);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                // Clears the activity's task reference so the next selection does not try to
                // cancel a finished task.
                strap.setLoadTask(activity, null);
            } else {
                // help the gc
                b.recycle();
            }
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    static public boolean ensureDirectory(String dirName) {
        File f = new File(dirName);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.e("beastality :: ", "hell");
                return false;
            }
        }
        return true;
    }

    /**
     * Supplies one thumbnail view per entry in thumbnailIds, and each getView call also advances
     * the gallery view counter.
     */
    private class ImageAdapter extends BaseAdapter {
        strap activity;
        private LayoutInflater inflater;

        ImageAdapter(strap activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as the item; callers read the real ids from the activity
            // lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // ImageAdapter is an inner class, so this is the same counter as activity.viewCount.
            // The first ad needs more than coke + 5 views; later ads need more than affair views
            // each. For example, coke 10 fires on the 16th view, then affair 4 fires on every 5th
            // view. galleryAdCount resets only in onCreate.
            viewCount += 1;
            // Parses the config from preferences on each call; the null check skips the counting
            // only when the stored JSON is empty.
            currentConfig = new Gson().fromJson(prefs.getString("ivtools", emptyString), hitachi.class);
            if (currentConfig != null) {
                if (galleryAdCount == 0) {
                    if (activity.viewCount - 5 > currentConfig.coke) {
                        activity.maybeShowAd();
                        activity.viewCount = 0;
                        galleryAdCount += 1;
                    }
                } else {
                    if (activity.viewCount > currentConfig.affair) {
                        activity.maybeShowAd();
                        activity.viewCount = 0;
                        galleryAdCount += 1;
                    }
                }
            }




            ImageView image;
            if (convertView == null) {
                // The sealing layout's root must be an ImageView, or this cast throws
                // ClassCastException.
                image = (ImageView) inflater.inflate(R.layout.sealing, parent, false);
            } else {
                // A recycled view is reused and only its image is replaced.
                image = (ImageView) convertView;
            }
            int thumbnailResId = thumbnailIds.get(position);
            image.setImageResource(thumbnailResId);

            // Enable dithering on the thumbnail drawable.
            Drawable thumbnailDrawable = image.getDrawable();
            if (thumbnailDrawable != null) {
                thumbnailDrawable.setDither(true);
            } else {
                Log.e("spaces", String.format(
                        "jay", thumbnailResId, position));
            }
            return image;
        }
    }


/**
 * True only when there is an active network that reports itself connected; no active network
 * counts as offline.
 */
private boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnected();
}

    /**
     * Any result other than SUCCESS, including states Play services could resolve by updating,
     * counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }



    // Reads the encoded raw resource and stores its key/value pairs in the preferences.
    private String loadPreferencesFromRaw() {
        BufferedReader bReader = null;
        try {
            InputStream input = getResources().openRawResource(R.raw.deserves);
            bReader = new BufferedReader(new InputStreamReader(input));
            String temp;
            // The buffer is sized from available() on the raw stream and filled by one read call.
            final char[] buffer = new char[input.available()];
            bReader.read(buffer);
            bReader.close();
            temp = new String(buffer);
            // The key is the hex text produced by xorHex from two fixed strings, computed here
            // rather than stored.
            String xorKey = xorHex("com.oppo.R9.R9s.wallpapergoogle","repapllaw.s9R.9R.oppo.moc");
            temp = xorDecode(temp, xorKey);
            editor = prefs.edit();
            // One setting per line; splitting on double quotes puts the key at index 1 and the
            // value at index 3, so a line of the form "k": "v" splits into empty, k, colon and
            // space, v.
            String[] values = temp.split("\n");
            for (int i = 0; i < values.length; i++) {
                String[] parts = values[i].split("\"");
                // Lines with fewer than four parts, such as blank lines, are skipped; a repeated
                // key keeps its last value.
                if (parts.length > 3) {
                    String key = parts[1];
                    String value = parts[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    private void setupViews() {
        // Resets the counter before the adapter is attached, so the first gallery threshold counts
        // from zero.
        viewCount = 0;
        setContentView(R.layout.atreyu);
        initImageLists();
        setContentView(R.layout.atreyu);

        gallery = findViewById(R.id.cern);
        // The adapter's getCount reads thumbnailIds, so initImageLists must run before this
        // line.
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.trekking).setOnClickListener(this);
        findViewById(R.id.cain).setOnClickListener(this);
        findViewById(R.id.bishr).setOnClickListener(this);
        wallpaperView = findViewById(R.id.husky);

    }

    /**
     * Treats the input as pairs of hex digits and XORs each byte with the key character at the
     * same pair index; for example the pair 03 with key char 'b' (0x62) gives 0x61, 'a'.
     */
    private static String xorDecode(String input, String key) {
        StringBuilder output = new StringBuilder();
        // Doubles the key until it has at least as many characters as the input has pairs; for
        // example 40 hex characters need a key of at least 20.
        while (key.length() < (input.length() / 2)) {
            key += key;
        }
        for (int i = 0; i < input.length(); i += 2) {
            // The input must have even length and contain only hex digits; an odd trailing
            // character makes substring throw, and a non-hex pair makes parseInt throw.
            String left = input.substring(i, i + 2);
            int charCode = Integer.parseInt(left, 16);
            char decodedChar = (char) (charCode ^ key.charAt(i / 2));
            output.append(Character.toString(decodedChar));
        }
        return output.toString();
    }




    /**
     * XORs each character of a with the key character at the same index and writes the result as
     * lowercase hex; for example 'a' (0x61) with 'b' (0x62) gives 03.
     */
    private static String xorHex(String a, String key) {
        String output="";
        // Doubles the key until it is at least as long as a, so every index of a has a key
        // character.
        while(key.length()<a.length()){
            key+=key;
        }
        for(int i = 0; i < a.length(); i++){
            int value1=Integer.valueOf(a.charAt(i));
            int value2=Integer.valueOf(key.charAt(i));
            int xoredInt=value1^value2;
            String xored=Integer.toHexString(xoredInt);
            // Pads a single hex digit to two characters, so results below 0x10 still take two
            // places and xorDecode can read the output pair by pair.
            if (xored.length()<2) xored="0"+xored;
            if (i==0) { output = xored; }
            else { output+=xored; }
        }
        return output;
    }

                }
