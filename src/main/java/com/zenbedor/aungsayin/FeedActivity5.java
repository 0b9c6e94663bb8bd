/*
 * Parses one feed's JSON into posts for the base feed screen. The base class downloads
 * getFeedAddress, calls processJson on the text, saves the text only when posts is non-empty, and
 * shows a one-column grid because useGridLayout returns true.
 */
package com.zenbedor.aungsayin;

import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActivity5 extends JSONFeedActivity {

    @Override
    public String getFeedAddress() {
        return "https://blog-one.example/feeds/posts/default/-/18?alt=json&start-index=1&max-results=10000";
    }

    @Override
    public void processJson(String result) {

        // A fresh list on each call, so a refresh never appends to the old posts.
        posts = new ArrayList<PostItem>();
        PostItem item;
        try {
            // An empty string, such as the offline fallback with nothing saved, throws here and
            // leaves posts empty.
            JSONObject rootObject = new JSONObject(result);
            JSONObject feedObjects = rootObject.getJSONObject("feed");
            JSONArray entryArray = feedObjects.getJSONArray("entry");

            for (int i = 0; i < entryArray.length(); i++) {
                item = new PostItem();
                JSONObject entryObject = entryArray.getJSONObject(i);
                // A missing title or content throws JSONException and stops the loop; this entry
                // is not added, and earlier ones stay.
                item.title = entryObject.getJSONObject("title")
                        .getString("$t");
                item.content = entryObject.getJSONObject("content")
                        .getString("$t");

                // The item is added before its thumbnail is set; the list holds this same object,
                // so the address set below still shows.
                addItem(item);
                try {
                            JSONObject childObject = entryObject
                                    .getJSONObject("media$thumbnail");
                    item.thumbnailUrl = childObject.getString("url").replace("/s72-c/", "/s1200/").replace("?imgmax=800", "");
                } catch (Exception e) {
                }
            }
            Collections.reverse(posts);
        } catch (JSONException e) {
            // The entries read before the error keep the same order as a whole feed.
            Collections.reverse(posts);
        }
    }

    @Override
    public boolean useGridLayout() {
        return true;
    }

    public void _Options_Menu_Click(MenuItem m) {

    }

    public void _FAB_Click(View v) {

    }

}
