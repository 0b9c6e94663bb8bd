/*
 * Reads everything at a web address into one string, and gives back an empty string instead of
 * throwing when the address or the connection fails.
 */
package com.zenbedor.aungsayin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Downloads a feed. Called off the main thread by JSONFeedActivity.
 */
public class JSONDownloader {

    // Returns the response body read as UTF-8, or an empty string when the download fails, which
    // processJson turns into an empty list.
    public static String download(String address) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(address).openStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append('\n');
            reader.close();
        } catch (IOException e) {
            // A malformed address ends here as well, since MalformedURLException is an
            // IOException.
            return "";
        }
        return sb.toString();
    }
}
