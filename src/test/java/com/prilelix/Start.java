/*
 * Drives the app under Robolectric from one of two launch activities, following every activity
 * each screen starts, and saves a 1080×1920 PNG of the last screen reached. Both tests first start
 * the shared backend server, then hand the launched activity to run. run alternates idling the
 * main looper with checking for a newly started activity, which it builds in place of the current
 * one.
 */
package com.prilelix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prilelix.captionslikes.StartPageActivity2;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The two starts of the program (README, "Start"): the backend stand-in, then the start screen
 * under Robolectric; after a few seconds of the app's own time, the screen it reached is written
 * as a PNG to target/. Run one with `mvn test -Dtest=Start#startPage` or `-Dtest=Start#insHome`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void startPage() throws Exception {
        TestServer.start();
        run(Robolectric.buildActivity(StartPageActivity2.class).setup().get(), "start-page.png");
    }

    @Test
    public void insHome() throws Exception {
        TestServer.start();
        run(Robolectric.buildActivity(InsHomeActivity.class).setup().get(), "ins-home.png");
    }

    private static void run(Activity first, String png) throws Exception {
        Activity shown = first;
        // Fifty rounds of 100 ms of looper time give the app five seconds of its own clock; the
        // short real sleep gives other threads time to deliver before the next idle.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            android.content.Intent next = shadowOf(shown).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Consuming the peeked intent keeps it from being followed again in a later round.
                shadowOf(shown).getNextStartedActivity();
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The new activity is built from the intent it was started with, so its extras
                // reach it; only the last activity reached is drawn.
                shown = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        View root = shown.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly at 1080×1920 before drawing, so the
        // capture always has that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under target/ of the working directory, which must already exist or
        // opening the stream fails.
        File out = new File(System.getProperty("user.dir"), "target/" + png);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen of " + shown.getClass().getSimpleName() + " written to " + out);
    }
}
