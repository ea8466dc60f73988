/*
 * Runs the app's launcher under Robolectric against a locally started Server and records what it
 * shows. main starts the server, prints its URL and runs this class through JUnit, exiting 0 on
 * success and 1 otherwise. The test builds ActivityMain, lets the main looper run so replies can
 * arrive, prints the visible texts and draws the window into a PNG.
 */
package com.brilanor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilanor.server.Server;
import com.brilanor.ui.ActivityMain;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: the launcher under Robolectric (the app's host here) against the server stand-in; prints the screen's texts, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        System.out.println("server stand-in: " + Server.start(0).url());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // 150 rounds of 20 ms give the app about three seconds of real time; idling the main
        // looper each round runs whatever other threads have posted meanwhile.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output path comes from the png system property, falling back to target/start.png.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree; texts print depth-first in layout
        // order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
