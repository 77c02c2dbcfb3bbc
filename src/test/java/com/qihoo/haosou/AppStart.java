/*
 * Robolectric test that starts the stub server and BrowserActivity, then runs the main looper for
 * a while so startup work can finish. It then lays out the window at 480x800, prints every visible
 * non-empty text, and saves a PNG of the screen. It has no assertions: its results are the console
 * output and the image.
 */
package com.qihoo.haosou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.haosou.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host: the stub servers, then BrowserActivity with its application.
 * Prints the texts on screen and writes target/app-start.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        server.pointAppAt();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Twenty rounds, each a 100 ms real sleep plus 100 ms of looper time, give work on other
        // threads about two seconds to finish and its main-thread callbacks a chance to run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 480x800 whatever the emulated display is. Layout
        // has to follow measure before the view can draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        // The bitmap matches the layout size, so the whole laid-out window fits on it. PNG is
        // lossless, so the quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        // Creates the target directory when it does not exist yet.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen written to " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // The check is on the view's own visibility flag, so an INVISIBLE or GONE view is skipped
        // together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The walk is depth-first and prints each parent before its children, so texts come out in
        // layout tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
