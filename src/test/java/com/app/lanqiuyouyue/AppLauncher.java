/*
 * Robolectric run that launches the app and clicks its six bottom tabs in turn. For each tab it
 * lets the main looper run for three seconds so replies arrive, prints the visible texts, and
 * saves a 720×1280 PNG of the window. The backend starts when TestSupport is first touched, which
 * here is the opening print, before the activity is built.
 */
package com.app.lanqiuyouyue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the backend stand-in, launches MainActivity as the launcher intent does,
 * shows each of the six tabs once its data arrived, prints the tab's shown texts and writes target/screens/<n>.png.
 * Not named *Test, so the suite skips it; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * The order fixes the numbering in the output: index i prints as tab i+1 and writes
     * tab(i+1).png.
     */
    private static final int[] TABS = {R.id.tab_home1, R.id.tab_home, R.id.tab_ziliao, R.id.tab_bbs, R.id.tab_sport,
            R.id.tab_mine};

    @Test
    public void launch() throws Exception {
        // Reading SERVER loads TestSupport, whose static start sets the base-URL property before
        // MainActivity reads it.
        System.out.println("backend stand-in at " + TestSupport.SERVER.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.app.lanqiuyouyue", MainActivity.class.getName());
        // setup() takes the activity through create, start, resume and visible, so the tab views
        // can be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            TestSupport.settle(3000);
            View root = activity.getWindow().getDecorView();
            // The clicked tab's own text labels each section of the printout.
            String name = ((android.widget.TextView) activity.findViewById(TABS[i])).getText().toString();
            System.out.println("== tab " + (i + 1) + " " + name);
            for (String text : TestSupport.shownTexts(root)) {
                System.out.println("   " + text.replace('\n', ' '));
            }
            // Exact specs force layout at the picture size, so the drawn bitmap matches what was
            // measured and laid out.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, "tab" + (i + 1) + ".png");
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
        }
    }
}
