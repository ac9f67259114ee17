/*
 * The app's start, with Robolectric as its Android host (not a part of the app): starts the
 * replacement server, launches the activity that the manifest names for the launcher, follows the
 * activity it opens, prints the texts that screen shows and saves a screenshot as target/start.png.
 * Run by `mvn exec:exec@start` (pom.xml), with the JVM settings of the tests.
 */
package com.miralio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Runs the test class through JUnitCore so that the Robolectric runner sets up the Android
     * host. Each failure's stack trace goes to stderr, and the exit code is 1 on any failure, so
     * the Maven exec step fails with it.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so it is already up when a screen's
        // work runs.
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // MAIN, LAUNCHER and the app's own package make the package manager return the manifest's
        // launcher entry. setClassName then makes the intent explicit, because the loop reads its
        // component.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        while (intent != null) {
            // The activity class is loaded from the name in the intent's component. setup() takes
            // the activity through create, start and resume until it is visible.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            // Let the screen's work run; follow the activity it opens, if any, before it settles
            intent = null;
            // The loop allows up to 150 rounds of 20 ms, about 3 seconds. Each round drains the
            // main looper so that posted work runs, and the loop stops as soon as the screen
            // starts another activity.
            for (int i = 0; i < 150 && intent == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // A screen that starts another activity is not shown; the outer loop builds the next
            // one from that intent.
            if (intent == null) show(activity);
        }
    }

    private static void show(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        texts(screen);
        // Only the most recent dialog is listed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            texts(dialog.getWindow().getDecorView());
        }
        // The @Config qualifiers give a 360×640 dp screen at xhdpi (2×), so a full-screen decor
        // view gives a 720×1280 bitmap. createBitmap throws if either size is 0.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        // PNG is lossless, so the quality of 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void texts(View view) {
        // A hidden view, or one clipped fully off screen, is skipped together with all its
        // children, so only texts the user could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
