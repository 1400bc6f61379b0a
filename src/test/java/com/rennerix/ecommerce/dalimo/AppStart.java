/*
 * Smoke run rather than a check: it asserts nothing and fails only if a screen throws while being
 * built or the screenshot cannot be written. start brings the server up through TestSupport and
 * follows the launch chain with open. It then prints the last screen's class and texts and draws
 * its decor view into a bitmap saved as PNG.
 */
package com.rennerix.ecommerce.dalimo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rennerix.ecommerce.konovalov.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the app in its host, Robolectric, with the stand-in server up. It
 * builds the manifest's launcher activity, follows the screens it opens, prints the visible texts
 * of the last one and writes its screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.serverUp();
        Activity activity = open(launcher());
        System.out.println("Экран: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        TestSupport.texts(root).forEach(System.out::println);
        // setup has already laid out the decor view; a width or height of 0 would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Relative path, resolved against the test's working directory; if target does not exist
        // there, FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The MAIN/LAUNCHER activity the manifest names. */
    public static Intent launcher() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    }

    /** Builds the activity of the intent and each one it opens in turn (five at most); returns the last. */
    public static Activity open(Intent intent) throws Exception {
        Activity activity;
        int hops = 0;
        do {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Idling runs posted main-thread work, so a next activity started from a posted task
            // is caught as well.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null && ++hops < 5);
        return activity;
    }
}
