/*
 * Shows a bundled HTML page in a WebView under a toolbar whose up arrow closes the screen, and
 * adds two banner ads that are loaded in onCreate and destroyed in onDestroy.
 */
package com.zenbedor.aungsayin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AboutActivity extends AppCompatActivity {
    Toolbar tb;
    private AdView adView;
    private AdView adView2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        tb=findViewById(R.id.general_layout_toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView wv=findViewById(R.id.wv);
        wv.loadUrl("file:///android_asset/about.html");
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adView);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // A second, separate AdView goes into its own container, because one View can have only
        // one parent.
        adView2 = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer2 = findViewById(R.id.adView2);
        adContainer2.addView(adView2);
        adView2.loadAd();
    }
    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy runs; the null checks cover an onCreate
        // that stopped before creating them.
        if (adView != null) {
            adView.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home; finish() closes the screen,
        // and the item still goes on to the superclass.
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
