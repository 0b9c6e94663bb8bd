/*
 * Launcher screen: it shows main_layout with its toolbar as the action bar, and starts another
 * activity of this package when a button is pressed.
 */
package com.zenbedor.aungsayin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen: one button for each feed screen and for About. Each button's tag names the
 * activity that it opens.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        setSupportActionBar(findViewById(R.id.general_layout_toolbar));
    }

    public void _Screen_Click(View v) {
        // A tag of FeedActivity2 opens com.zenbedor.aungsayin.FeedActivity2, and a tag that names
        // no declared activity makes startActivity throw.
        startActivity(new Intent().setClassName(this, getPackageName() + "." + v.getTag()));
    }
}
