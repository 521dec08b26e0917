/*
 * Tests strap's gallery, set, save and share jobs and the kicking screen through StartApp. Results
 * are read from Robolectric's shadows of WallpaperManager, ContentResolver and PackageManager,
 * from the "satyajit" preferences and from the intents sent to other apps. The database is emptied
 * before each test, so the launch finds no server config. Helpers decode drawables by name and
 * compare them pixel for pixel with what an ImageView shows.
 */
package com.oppo.R9.R9s.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** The gallery, set, save and share jobs of strap, and the screen after them, kicking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobsTest {
    final StartApp app = new StartApp();
    SharedPreferences prefs;

    @Before
    public void emptyServer() {
        // Removes every node, so no config from an earlier test is read.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("satyajit", 0);
    }

    static Bitmap shown(ImageView view) {
        // The view must hold a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap wallpaper(String name) {
        // sameAs on the result compares size, config and every pixel.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id(name));
    }

    static int id(String name) {
        // Returns 0 when the package has no drawable of that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.oppo.R9.R9s.wallpaper");
    }

    @Test
    public void startLoadsTheSettingsCountsTheLaunchAndShowsTheGallery() {
        app.launch();
        for (String key : new String[]{"mach", "kamraj", "jagannath", "occurring", "guarantee", "panel", "opted", "turtle"}) {
            // Each key must hold a number as a string. A missing key gives "absent", and parseLong
            // throws, failing the test.
            Long.parseLong(prefs.getString(key, "absent"));
        }
        // 1 after a first launch from empty preferences.
        assertEquals(1, prefs.getLong("purandar", 0));
        Gallery gallery = app.top().findViewById(R.id.cern);
        assertEquals(app.top().getResources().getStringArray(R.array.sarasota).length, gallery.getCount());
        // With no selection, the preview shows wall_red; select=1 and select=2 give wall_green and
        // wall_blue in the tests below.
        assertTrue(shown(app.top().findViewById(R.id.husky)).sameAs(wallpaper("wall_red")));
    }

    @Test
    public void selectingAThumbnailLoadsItsWallpaperIntoThePreview() {
        app.launch();
        app.act("select=1");
        assertTrue(shown(app.top().findViewById(R.id.husky)).sameAs(wallpaper("wall_green")));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDeviceWallpaperAndOpensKicking() {
        app.launch();
        app.act("select=2");
        app.act("tap=trekking");
        // The shadow keeps the bitmap set for the system flag, so it can be compared with the
        // decoded drawable.
        Bitmap device = shadowOf(WallpaperManager.getInstance(app.top())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(device.sameAs(wallpaper("wall_blue")));
        // cops and receipts both read 1 after one set.
        assertEquals(1, prefs.getLong("cops", 0));
        assertEquals(1, prefs.getLong("receipts", 0));
        assertTrue(app.top() instanceof kicking);
        assertEquals(prefs.getString("bleeding", null), ((TextView) app.top().findViewById(R.id.melted)).getText().toString());
    }

    @Test
    public void saveAsksForThePermissionThenCopiesTheImageOnceIntoDownloads() throws Exception {
        app.launch();
        app.act("select=1");
        app.act("tap=cain");
        // Denying leaves strap on top and writes no file.
        app.act("deny");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_wall_green.png");
        assertFalse(saved.exists());
        assertTrue(app.top() instanceof strap);

        app.act("tap=cain");
        // After the grant the save runs and opens kicking, whose message ends with the file name.
        app.act("grant");
        assertTrue(app.top() instanceof kicking);
        assertTrue(((TextView) app.top().findViewById(R.id.melted)).getText().toString().endsWith(saved.getName()));
        app.act("back");
        // The permission was granted in the shadow, so this third tap saves without asking. It
        // writes the same file name again, so one file exists.
        app.act("tap=cain");

        byte[] image;
        try (InputStream in = app.top().getResources().openRawResource(id("wall_green"))) {
            image = in.readAllBytes();
        }
        // A byte-for-byte match with the raw resource shows the file is copied, not re-encoded.
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        // Two saves ran (after the grant and on the third tap), so both counters read 2.
        assertEquals(2, prefs.getLong("signature", 0));
        assertEquals(2, prefs.getLong("releases", 0));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.top().getContentResolver()).getInsertStatements();
        // The first insert registers the file with MediaStore under its absolute path in the _data
        // column.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(saved.getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void shareOpensTheChooserWithTheContentUriOfThePng() throws Exception {
        app.launch();
        app.act("tap=bishr");
        app.act("grant");
        // The chooser is recorded in outside because it belongs to another app; the SEND intent
        // sits inside it as EXTRA_INTENT.
        Intent send = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the app's package name.
        assertEquals("com.oppo.R9.R9s.wallpaper", stream.getAuthority());
        try (InputStream in = app.top().getContentResolver().openInputStream(stream)) {
            byte[] png = in.readAllBytes();
            // Bytes 1 to 3 of every PNG file spell "PNG" by the PNG signature.
            assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
            // No selection was made, so the shared image is wall_red.
            assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(wallpaper("wall_red")));
        }
    }

    @Test
    public void kickingShowsTheMessageAndLabelsAndRateOpensTheWebPageThenBerry() {
        app.launch();
        app.act("tap=trekking");
        kicking screen = (kicking) app.top();
        assertEquals(prefs.getString("partially", null), ((TextView) screen.findViewById(R.id.lily)).getText().toString());
        assertEquals(prefs.getString("being", null), ((TextView) screen.findViewById(R.id.saves)).getText().toString());
        assertEquals(R.drawable.charging, shadowOf(((ImageView) screen.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId());
        // GONE for a user with few sets. The frequent-user test below shows it visible.
        assertEquals(View.GONE, screen.findViewById(R.id.sacchidananda).getVisibility());

        app.act("tap=lily");
        // With no store app registered, the rating opens the "needle" address followed by the
        // package name outside the app.
        assertEquals(Uri.parse(prefs.getString("needle", null) + screen.getPackageName()), app.outside.get(0).getData());
        // letting is now 1. homer's showAndPreload needs letting below 1, so berry, opened below,
        // shows and preloads no ad.
        assertEquals(1, prefs.getLong("letting", 0));
        app.act("away");
        assertTrue("the rating mark lets kicking stay", app.top() == screen);
        app.act("tap=lily");
        assertTrue(app.top() instanceof berry);
    }

    @Test
    public void rateOpensTheStoreAppThenThePromotedAppAndKickingClosesOnReturn() {
        // A store activity for the rating intent to resolve to.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        app.launch();
        hitachi config = new Gson().fromJson(prefs.getString("ivtools", null), hitachi.class);
        // petrol is set to the uppercased "consortium" value and written back under "ivtools"
        // before kicking opens, so kicking reads the changed config.
        config.petrol = prefs.getString("consortium", null).toUpperCase();
        prefs.edit().putString("ivtools", new Gson().toJson(config)).apply();
        // Only the ACTION_VIEW intent for "cellular" plus the package name resolves to the store.
        shadowOf(app.top().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("cellular", null) + app.top().getPackageName())), store);
        app.act("tap=trekking");
        app.act("tap=lily");
        assertEquals("com.android.vending", app.outside.get(0).getComponent().getPackageName());
        app.act("tap=lily");
        Intent promoted = app.outside.get(1);
        assertEquals(Uri.parse(prefs.getString("accounts", null) + prefs.getString("strength", null)), promoted.getData());
        // The promoted app's intent carries exactly the flags stored as a number string under
        // "occurring".
        assertEquals(Integer.parseInt(prefs.getString("occurring", null)), promoted.getFlags());
        app.act("away");
        assertTrue(app.top() instanceof strap);
    }

    @Test
    public void aFrequentUserGetsTheCentredButtonAndTheCloseButtonAndSecondaryCloses() {
        // receipts starts at 15 and each set adds one, so kicking is opened here at 16 and then
        // 17.
        prefs.edit().putLong("receipts", 15).apply();
        app.launch();
        app.act("tap=trekking");
        app.act("back");
        app.act("tap=trekking");
        kicking screen = (kicking) app.top();
        assertEquals(View.GONE, screen.findViewById(R.id.saves).getVisibility());
        // getRules holds 0 for an unset rule and RelativeLayout.TRUE for a set one.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.lily).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sacchidananda).getVisibility());
        app.act("tap=sacchidananda");
        assertTrue(app.top() instanceof strap);

        app.act("tap=trekking");
        // performClick runs the listener even though saves is GONE. With no ad preloaded, kicking
        // closes.
        app.act("tap=saves");
        assertTrue("with no ad ready the secondary button closes", app.top() instanceof strap);
    }
}
