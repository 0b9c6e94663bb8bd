/*
 * Checks the launcher screen and the About screen under Robolectric. Each Button directly in the
 * launcher layout's root is clicked, and the activity it starts is recorded next to its label.
 * About must load its bundled HTML page, hold a banner and close on up.
 */
package com.zenbedor.aungsayin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOffersEachScreenAndOpensIt() throws Exception {
        // The package name is written out here, so it must match the manifest's package for a
        // launch intent to come back.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenbedor.aungsayin");
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        List<String> opened = new ArrayList<>();
        // The first child of the content frame is the root of the layout set by setContentView;
        // only its direct children are scanned, so a button nested deeper is not counted.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button) {
                v.performClick();
                // getNextStartedActivity hands back each started intent once, in order, so every
                // label pairs with its own click; short class names are relative to the package,
                // for example .FeedActivity2.
                opened.add(((Button) v).getText() + "=" + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
            }
        }
        // The order follows the buttons' order in the layout.
        assertEquals(List.of("Label 20=.FeedActivity", "Blog two=.FeedActivity2", "Label 16=.FeedActivity3",
                "Label 17=.FeedActivity4", "Label 18=.FeedActivity5", "Label 19=.FeedActivity6",
                "Lucky=.FeedActivity7", "About=.AboutActivity"), opened);
    }

    @Test
    public void aboutShowsTheBundledPageAndUpCloses() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(new String(about.getAssets().open("about.html").readAllBytes()).contains("2.2"));
        assertTrue(((LinearLayout) about.findViewById(R.id.adView2)).getChildAt(0) instanceof AdView);
        // The home item is what the up arrow sends.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
