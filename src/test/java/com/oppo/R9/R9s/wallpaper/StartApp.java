/*
 * Runs the app's screens by hand under Robolectric. launch opens the launcher activity, act
 * applies one named step to the top screen, and settle runs after each of them: it idles the main
 * looper, opens screens the app started, takes finished ones off and passes their results down.
 * The screens and requestCodes deques are pushed and popped together, top first. The tests use
 * launch, act, top and outside directly; run and main replay steps from the command line and call
 * print after each one.
 */
package com.oppo.R9.R9s.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as the launcher does, under Robolectric, which stands in for the device: it
 * keeps the stack of screens, opens the app's screens that the app starts and hands results
 * back. Each step given on the command line (see README.md) acts on the screen on top; after
 * the launch and after each step the screen is printed and drawn into target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The open screens, the top first, each with the request code it was opened with. */
    final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * -1 marks a screen that gets no result: settle only calls onActivityResult for codes of 0 or
     * more.
     */
    final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * shown numbers the picture files. toasts and adLines count the toasts and ad log lines
     * already printed, so print reports only new ones.
     */
    int shown, toasts, adLines;
    /** The permission request that waits for an answer. */
    ShadowActivity.IntentForResult asking;
    /** The screens of other apps that the app opened since the last print. */
    final List<Intent> outside = new ArrayList<>();
    /**
     * The extra under which a permission request names its permissions. act puts it back into the
     * answer.
     */
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the steps reach it as a property.
        System.setProperty("start.steps", String.join(" ", args));
        // JUnitCore runs run() inside Robolectric's environment; the process exits 0 only if it
        // passed.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // An empty property splits to one empty string, which both loops skip.
        String[] steps = System.getProperty("start.steps", "").trim().split("\\s+");
        for (String step : steps) {
            // server and offline steps apply before the launch wherever they stand, so the data or
            // missing network is in place when strap starts. The second loop skips them.
            if (step.startsWith("server=") || step.equals("offline")) act(step);
        }
        launch();
        print("launch");
        for (String step : steps) {
            if (step.isEmpty() || step.startsWith("server=") || step.equals("offline")) continue;
            act(step);
            print(step);
        }
    }

    /** Launches strap through its MAIN/LAUNCHER intent, as the launcher does. */
    void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The query is limited to the app's package; the first match gives the component to
        // launch.
        ComponentName launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.getComponentName();
        // Any AsyncTask the app starts runs its work at once on the calling thread, so it is
        // finished when settle looks at the screens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // -1: nothing is returned anywhere when this first screen finishes.
        open(main.setComponent(launcher), -1);
        settle();
    }

    Activity top() {
        // The stack must not be empty: peek then gives null and get() throws.
        return screens.peek().get();
    }

    void act(String step) {
        // The limit of 2 splits only at the first '='. "tap=trekking" gives tap and trekking, and
        // "back" gives a single part.
        String[] parts = step.split("=", 2);
        // top is null only before launch, when only server and offline steps work.
        Activity top = screens.isEmpty() ? null : top();
        switch (parts[0]) {
            case "server":
                try {
                    // The file's JSON replaces the whole database from the root.
                    FirebaseDatabase.getInstance().getReference("").setValue(JsonParser.parseString(new String(Files.readAllBytes(new File(parts[1]).toPath()))));
                } catch (java.io.IOException e) {
                    throw new IllegalArgumentException(e);
                }
                break;
            case "offline":
                ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network makes the app see no connection.
                shadowOf(cm).setActiveNetworkInfo(null);
                break;
            case "select":
                ((android.widget.Gallery) top.findViewById(R.id.cern)).setSelection(Integer.parseInt(parts[1]));
                break;
            case "tap":
                // The id is looked up by its entry name at run time, so a step can name any id in
                // the layout.
                View view = top.findViewById(top.getResources().getIdentifier(parts[1], "id", top.getPackageName()));
                if (view == null) throw new IllegalArgumentException("no view " + parts[1] + " on " + top.getLocalClassName());
                view.performClick();
                break;
            case "grant":
            case "deny":
                if (asking == null) throw new IllegalArgumentException("nothing asks for a permission");
                // The answer mirrors the platform's: the same names with one result each, all
                // granted or all denied.
                String[] names = asking.intent.getStringArrayExtra(PERMISSION_NAMES);
                int[] results = new int[names.length];
                java.util.Arrays.fill(results, parts[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // Granting in the shadow application makes later permission checks pass, so a
                // second request is not made.
                if (parts[0].equals("grant")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                // The "@android:requestPermissions:" who makes Activity route the answer to
                // onRequestPermissionsResult.
                shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", asking.requestCode, Activity.RESULT_OK, answer);
                // Cleared so a second grant or deny without a new request throws.
                asking = null;
                break;
            case "wait":
                // Moves the looper clock forward and runs every task due by then, such as
                // postDelayed runnables.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(parts[1])));
                break;
            case "back":
                // If the screen finishes itself, settle pops it and hands its result down.
                top.onBackPressed();
                break;
            case "away":
                // Leaves the top screen for another app and comes back to it.
                screens.peek().pause().stop().restart().resume();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    void open(Intent intent, int requestCode) {
        // Covers the current top as the system does: it is paused and stopped before the new
        // screen is created.
        if (!screens.isEmpty()) screens.peek().pause().stop();
        Class<? extends Activity> screen;
        try {
            // Needs an explicit component; the class is loaded by the name it gives.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup() runs create, start, post-create, resume and makes the window visible.
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        requestCodes.push(requestCode);
    }

    /** Runs what is due on the main thread, opens started screens and closes finished ones. */
    void settle() {
        boolean changed = true;
        // Each pass handles at most one started intent or one finished screen and repeats until a
        // pass changes nothing or the stack is empty.
        while (changed && !screens.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // Taking the intent removes it from the shadow's list, so each one is handled once.
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                changed = true;
                ComponentName component = started.intent.getComponent();
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                    // A permission request opens no screen. It waits in asking until a grant or
                    // deny step answers it.
                    asking = started;
                } else if (component != null && component.getPackageName().equals(top().getPackageName())) {
                    // A screen of this app is pushed with the request code it was started with.
                    open(started.intent, started.requestCode);
                } else {
                    // Any other app's intent is only recorded, for print and for the tests.
                    outside.add(started.intent);
                }
            } else if (top().isFinishing()) {
                changed = true;
                // Both deques are popped together so the request code stays matched with its
                // screen.
                ActivityController<? extends Activity> finished = screens.pop();
                int requestCode = requestCodes.pop();
                // The result is read before destroy.
                int resultCode = shadowOf(finished.get()).getResultCode();
                Intent data = shadowOf(finished.get()).getResultIntent();
                finished.pause().stop().destroy();
                if (!screens.isEmpty()) {
                    // The result goes to the uncovered screen before it resumes, the order Android
                    // uses.
                    if (requestCode >= 0) shadowOf(top()).callOnActivityResult(requestCode, resultCode, data);
                    screens.peek().restart().resume();
                }
            }
        }
    }

    static String describe(Intent intent) {
        // A chooser carries the real intent as EXTRA_INTENT; describe recurses into it and
        // prefixes the chooser title.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) {
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for " + describe(inner);
        }
        // Otherwise: the action, then data, type and stream, each only when present.
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getType() != null ? " type " + intent.getType() : "")
                + (intent.hasExtra(Intent.EXTRA_STREAM) ? " stream " + intent.getParcelableExtra(Intent.EXTRA_STREAM) : "");
    }

    void print(String step) throws Exception {
        Activity top = screens.isEmpty() ? null : top();
        View root = top == null ? null : top.getWindow().getDecorView();
        System.out.println("== after " + step + ": " + (top == null ? "the app is closed" : top.getLocalClassName() + " (" + root.getWidth() + "x" + root.getHeight() + ")"));
        // Only the lines logged after the last print, from index adLines on.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("ads").subList(adLines, ShadowLog.getLogsForTag("ads").size())) {
            System.out.println("-> ad: " + line.msg);
        }
        adLines = ShadowLog.getLogsForTag("ads").size();
        if (asking != null) System.out.println("-> the system asks for " + String.join(", ", asking.intent.getStringArrayExtra(PERMISSION_NAMES)));
        for (Intent intent : outside) System.out.println("-> opens outside the app: " + describe(intent));
        outside.clear();
        if (toasts < ShadowToast.shownToastCount()) {
            // Only the latest toast's text is printed; when several appeared since the last print,
            // their count is added.
            System.out.println("-> toast: " + ShadowToast.getTextOfLatestToast() + (ShadowToast.shownToastCount() - toasts > 1 ? " (the last of " + (ShadowToast.shownToastCount() - toasts) + ")" : ""));
            toasts = ShadowToast.shownToastCount();
        }
        // Once the app is closed there is no view to print or draw.
        if (top == null) return;
        printView(top.findViewById(android.R.id.content), "  ");
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the decor view at its laid-out size. NATIVE graphics mode gives real pixels.
        root.draw(new Canvas(picture));
        // Files are named screen-0, screen-1 and so on. The target directory must exist, or
        // opening the stream fails.
        File file = new File("target/screen-" + shown++ + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    /**
     * Prints one line per view, and children are indented two more spaces per level.
     */
    static void printView(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // A view id with no resource throws Resources.NotFoundException, a
                // RuntimeException.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The centre pixel with alpha masked off. An opaque red 0xffff0000 prints as
                // #ff0000.
                line.append(String.format(" image %dx%d colour #%06x", bitmap.getWidth(), bitmap.getHeight(),
                        bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff));
            }
        }
        int[] at = new int[2];
        // Coordinates are relative to the window, not the screen.
        view.getLocationInWindow(at);
        line.append(String.format(" at %d,%d size %dx%d", at[0], at[1], view.getWidth(), view.getHeight()));
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
