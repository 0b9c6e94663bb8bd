/*
 * Opens one post: the toolbar of about_layout becomes the action bar with an up arrow, and the
 * post's HTML, taken from the intent, fills the WebView.
 */
package com.zenbedor.aungsayin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows one post: its title in the toolbar and its HTML content in a WebView. Started by a tap on
 * a post with the extras "title" and "content".
 */
public class ViewerActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        setSupportActionBar(findViewById(R.id.general_layout_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        WebView wv = findViewById(R.id.wv);
        // With a null base URL, relative links and images in the post have no base to resolve
        // against.
        wv.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "UTF-8", null);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as the home item; after finish, the item still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
