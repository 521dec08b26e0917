/*
 * Drives the app through StartApp under Robolectric and checks what reaches the "satyajit"
 * preferences, the log lines under the "ads" tag and the stack of screens. Before each test the
 * static fields of suggests are reset and the whole database is emptied; most tests then call
 * serve to put a config under config/wallpapers before app.launch, so that config is the one read
 * during the launch. The helpers read things back: the server copy (server), the stored config
 * JSON under "ivtools" (stored), the ad log (ads) and the per-day counter keys (today).
 */
package com.oppo.R9.R9s.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The remote config, the ads of the three networks and the screens gloves, homer and berry. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAdsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own StartApp with an empty
     * screen stack.
     */
    final StartApp app = new StartApp();
    SharedPreferences prefs;

    @Before
    public void emptyServerAndNewProcess() throws Exception {
        // Each test starts as a new process of the app does: the ad state of suggests unset.
        for (Field field : suggests.class.getDeclaredFields()) {
            // The fields are static, so the target object passed to set is null; setAccessible
            // lets private fields be written too.
            field.setAccessible(true);
            // Only int and boolean fields get a primitive value (0 and false); every other field
            // gets null.
            field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
        }
        // These four strings are set to "" after the loop has nulled them, so they start empty
        // rather than null.
        suggests.unityGameId = suggests.unityPlacement = suggests.unityGameIdLoaded = suggests.unityPlacementLoaded = "";
        // Setting the root to null removes every node, so a config written by an earlier test
        // cannot be read during this launch.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // Mode 0 is MODE_PRIVATE. This is the same file homer opens, so tests can seed values
        // before launch and read what the screens wrote.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("satyajit", 0);
    }

    /** Puts a config on the server as an admin would; the fields given replace the plain ones. */
    static void serve(long version, String fields) {
        // The version becomes fischer and the fields go inside flea after the plain ones.
        // JsonParser reads unquoted names and single quotes, and a repeated name keeps its later
        // value, so serve(101, "arivalagan:0") yields arivalagan 0 instead of 100.
        FirebaseDatabase.getInstance().getReference("config/wallpapers").setValue(JsonParser.parseString("{fischer:" + version
                + ",flea:{arivalagan:100,coke:50,affair:50,letras:3,servicing:'standard',petrol:'none',yesterday:'release'," + fields + "}}"));
    }

    /**
     * Reads config/wallpapers once and maps it to managing. It returns null if no data arrived.
     */
    static managing server() {
        // A one-element array because the anonymous listener can only capture an effectively final
        // local.
        managing[] read = new managing[1];
        FirebaseDatabase.getInstance().getReference("config/wallpapers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(managing.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener runs on the main looper; without idling it, read[0] would still be null at
        // the return.
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    hitachi stored() {
        return new Gson().fromJson(prefs.getString("ivtools", ""), hitachi.class);
    }

    /**
     * The messages are in the order they were logged, which lets tests index them with get(1) and
     * get(2).
     */
    static List<String> ads() {
        return ShadowLog.getLogsForTag("ads").stream().map(line -> line.msg).collect(Collectors.toList());
    }

    static String today(String counter, String placement) {
        // The key is counter, then the local date as eight digits with the dashes of
        // java.sql.Date's yyyy-mm-dd removed, then the placement. For example today("scorpio",
        // "gallery_now") gives "scorpio", eight digits, then "gallery_now".
        return counter + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + placement;
    }

    @Test
    public void anEmptyServerGetsTheDefaultConfigAndTheStoredConfigApplies() {
        app.launch();
        managing uploaded = server();
        // The stored "kamraj" value is a string, so it is parsed before being compared with the
        // uploaded long fischer.
        assertEquals(Long.parseLong(prefs.getString("kamraj", null)), uploaded.fischer);
        assertEquals(prefs.getString("svcd", null), uploaded.flea.yesterday);
        assertEquals(prefs.getString("strength", null), uploaded.flea.formal);
        assertNotNull(((strap) app.top()).currentConfig);
    }

    @Test
    public void theSameVersionKeepsTheStoredConfig() {
        // Version 100 is the one the app already holds (the offline test leaves pannalal at 100).
        // So the served "debug" value must not be taken: yesterday stays the "svcd" value and
        // regime stays false.
        serve(100, "yesterday:'debug'");
        app.launch();
        assertEquals(prefs.getString("svcd", null), stored().yesterday);
        assertFalse(prefs.getBoolean("regime", true));
        assertNotNull(((strap) app.top()).currentConfig);
    }

    @Test
    public void anotherVersionIsDownloadedAndApplied() {
        // 101 differs from the held 100, so the config is downloaded, pannalal becomes 101 and the
        // new yesterday is stored.
        serve(101, "yesterday:'debug'");
        app.launch();
        assertEquals(101, prefs.getLong("pannalal", 0));
        assertEquals("debug", stored().yesterday);
        assertTrue("yesterday equal to the intern setting turns debug toasts on", prefs.getBoolean("regime", false));
    }

    @Test
    public void offlineTheStoredConfigApplies() {
        serve(101, "yesterday:'debug'");
        // With no active network the served 101 is never fetched, and the stored version 100
        // stays.
        app.act("offline");
        app.launch();
        assertEquals(100, prefs.getLong("pannalal", 0));
        assertFalse(prefs.getBoolean("regime", true));
        assertNotNull(((strap) app.top()).currentConfig);
    }

    @Test
    public void aDrawAboveArivalaganTurnsNumericOffAndNoAdShows() {
        // The lahar21 placement would pass its own limits; numeric is false, and the gates in
        // homer's showAndPreload require it true, so nothing is logged.
        serve(101, "arivalagan:0,lahar21:'admob,a1,5,5,0,1,1000,0'");
        app.launch();
        assertFalse(prefs.getBoolean("numeric", true));
        assertEquals(Arrays.asList(), ads());
    }

    @Test
    public void bubblesOpensHomerWhichShowsItsUnityAdAndPreloadsItsSecond() {
        // Fields 5,5,0,1,1000,0 mean: shows 0 < 5, clicks 0 < 5, skip 0 and every 1, so the ad is
        // due now; delay 0 means no gloves screen comes first. The log line carries only the part
        // of the unit id after '#'.
        serve(101, "bubbles:1,lahar11:'unity,1234#homeNow,5,5,0,1,1000,0',lahar12:'facebook,f2,5,5,0,1,1000,0',lahar21:'admob,a1,5,5,0,1,1000,0'");
        app.launch();
        assertTrue(app.top() instanceof homer);
        assertEquals(Arrays.asList("unity ad shown: homeNow"), ads());
        // True here because lahar12's facebook placement was preloaded by homer.
        assertTrue(suggests.isPreloadReady(app.top()));
    }

    @Test
    public void strapShowsItsInterstitialCountsTheShowAndPreloadsTheSecond() {
        serve(101, "lahar21:'admob,a1,5,5,0,1,1000,0',lahar22:'admob,a2,5,5,0,1,1000,0'");
        app.launch();
        assertEquals(Arrays.asList("admob interstitial shown: a1"), ads());
        // informal and tutoring are read from the settings as placement names, and both counters
        // read 1 after a single shown ad.
        assertEquals(1, prefs.getLong(today("scorpio", prefs.getString("informal", null)), 0));
        assertEquals(1, prefs.getLong(today("scorpio", prefs.getString("tutoring", null)), 0));
        assertTrue(suggests.isPreloadReady(app.top()));
    }

    @Test
    public void theDelayScreenShowsItsMessageThenTheAd() {
        // The last field, 2000, is the delay, so gloves opens first and no ad is logged until its
        // timer has run.
        serve(101, "lahar21:'admob,a1,5,5,0,1,1000,2000'");
        app.launch();
        assertTrue(app.top() instanceof gloves);
        // gloves sets a bare TextView as its content view, so it is child 0 of
        // android.R.id.content.
        TextView message = (TextView) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(prefs.getString("winnt", null), message.getText().toString());
        assertEquals(Arrays.asList(), ads());
        // Advancing the paused main looper by 2000 ms fires gloves' postDelayed runnable. settle
        // then pops gloves and delivers RESULT_OK to strap, which shows the ad.
        app.act("wait=2000");
        assertTrue(app.top() instanceof strap);
        assertEquals(Arrays.asList("admob interstitial shown: a1"), ads());
    }

    @Test
    public void leavingTheDelayScreenEarlyCancelsTheAd() {
        serve(101, "lahar21:'admob,a1,5,5,0,1,1000,2000'");
        app.launch();
        // Back finishes gloves before the delay. The runnable's isFinishing check then skips
        // setResult, the result stays RESULT_CANCELED, and waiting past the delay still logs no
        // ad.
        app.act("back");
        app.act("wait=3000");
        assertTrue(app.top() instanceof strap);
        assertEquals(Arrays.asList(), ads());
    }

    @Test
    public void kickingShowsFacebookBerryShowsUnityAndTheSecondaryButtonShowsThePreloadedAd() {
        // lahar31 is kicking's shown placement, lahar32 its preloaded one and lahar41 berry's
        // shown one.
        serve(101, "lahar31:'facebook,f1,5,5,0,1,1000,0',lahar32:'admob,a2,5,5,0,1,1000,0',lahar41:'unity,1234#berryNow,5,5,0,1,1000,0'");
        app.launch();
        // An ad shown earlier today sends the primary button to berry rather than to the rating.
        prefs.edit().putLong(today("scorpio", prefs.getString("tutoring", null)), 1).apply();
        // Set opens kicking, which shows f1 at once (delay 0).
        app.act("tap=trekking");
        assertEquals(Arrays.asList("facebook interstitial shown: f1"), ads());
        // berry's unity ad is the second line, index 1, after kicking's f1.
        app.act("tap=lily");
        assertTrue(app.top() instanceof berry);
        assertEquals("unity ad shown: berryNow", ads().get(1));
        app.act("back");
        // The secondary button shows the admob a2 preloaded from lahar32, logged third.
        app.act("tap=saves");
        assertEquals("admob interstitial shown: a2", ads().get(2));
        app.act("away");
        assertTrue("kicking closes after its preloaded ad", app.top() instanceof strap);
    }

    @Test
    public void galleryViewsShowThePreloadedAd() {
        // coke and affair are 0 and only lahar22 is set, so the gallery path has a preloaded a2 to
        // show. Only contains is checked, not the position in the log.
        serve(101, "coke:0,affair:0,lahar22:'admob,a2,5,5,0,1,1000,0'");
        app.launch();
        app.act("select=1");
        app.act("select=2");
        app.act("select=0");
        assertTrue(ads().contains("admob interstitial shown: a2"));
    }

    @Test
    public void theDailyShowLimitStopsAnAd() {
        // The counter for gallery_now is seeded at 1, equal to lahar21's daily show limit of 1, so
        // showsToday < limit fails.
        prefs.edit().putLong(today("scorpio", "gallery_now"), 1).apply();
        serve(101, "lahar21:'admob,a1,1,5,0,1,1000,0'");
        app.launch();
        // This confirms that strap's first placement is named gallery_now, so the seeded key is
        // the one it reads.
        assertEquals("gallery_now", prefs.getString("informal", null));
        assertEquals(Arrays.asList(), ads());
    }

    @Test
    public void theFrequencyGateSkipsThenShowsEveryNthWhileClicksStayBelowTheLimit() {
        app.launch();
        boolean[] due = new boolean[6];
        // skip 2, every 3, click limit 1. Calls 1 and 2 are skipped; after that every third call
        // is due. That gives calls 3 and 6, as the expected array shows.
        for (int i = 0; i < 6; i++) due[i] = suggests.isDue(app.top(), "p", 2L, 3L, 1L);
        assertEquals("[false, false, true, false, false, true]", Arrays.toString(due));
        // These keys end in the placement name "p"; one more call is made with them set.
        prefs.edit().putLong("eugenep", 1).putLong("detachedp", 2).apply();
        assertFalse(suggests.isDue(app.top(), "p", 2L, 3L, 1L));
    }

    @Test
    public void aFailedLoadAndAnUnknownNetworkDoNoHarm() {
        // lahar21 has an empty unit id, and lahar22 and lahar32 name mopub. lahar31 has a 500 ms
        // delay, so a gloves screen comes before kicking's ad.
        serve(101, "yesterday:'debug',lahar21:'admob,,5,5,0,1,1000,0',lahar22:'mopub,m2,5,5,0,1,1000,0',"
                + "lahar31:'admob,a3,5,5,0,1,1000,500',lahar32:'mopub,m3,5,5,0,1,1000,0'");
        app.launch();
        // The toasts appear because yesterday 'debug' turns regime on, as
        // anotherVersionIsDownloadedAndApplied shows.
        assertTrue(ShadowToast.showedToast(prefs.getString("systems", null)));
        assertTrue(ShadowToast.showedToast("1" + prefs.getString("sambit", null)));
        app.act("tap=trekking");
        assertTrue(app.top() instanceof gloves);
        app.act("wait=500");
        assertTrue(app.top() instanceof kicking);
        // With mopub's m3 never preloaded, the secondary button closes kicking and strap is on top
        // again.
        app.act("tap=saves");
        assertTrue(app.top() instanceof strap);
    }

    @Test
    public void closingStrapReleasesTheFacebookAd() {
        serve(101, "lahar22:'facebook,f2,5,5,0,1,1000,0'");
        app.launch();
        strap screen = (strap) app.top();
        assertTrue(suggests.isPreloadReady(screen));
        // Back finishes strap and settle destroys it; the preload checked on that same screen is
        // gone afterwards.
        app.act("back");
        assertFalse(suggests.isPreloadReady(screen));
    }

    @Test
    public void aPlacementReadsItsFieldsInOrderAndMissingOnesAreEmpty() {
        // Four fields: the last four numbers are missing and read as 0.
        gratuite placement = new gratuite("unity,1#p,5,2");
        assertEquals("unity", placement.network);
        assertEquals("1#p", placement.unitId);
        assertEquals(5, placement.dailyShowLimit);
        assertEquals(2, placement.dailyClickLimit);
        assertEquals(0, placement.skipRequests + placement.everyRequests + placement.clickLimit + placement.delay);
        // "".split(",") gives one empty part, so network is "" and every limit is 0. A show count
        // is never below 0, so such a placement never shows.
        assertEquals("", new gratuite("").network);
        assertEquals(0, new gratuite("").dailyShowLimit);
    }
}
