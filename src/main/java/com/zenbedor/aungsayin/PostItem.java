/*
 * Plain data holder with public fields; thumbnailUrl starts as an empty string, while title and
 * content stay null until they are set.
 */
package com.zenbedor.aungsayin;

/**
 * One post of a feed: its title, its HTML content and the address of its thumbnail, empty when
 * the entry has none.
 */
public class PostItem {
    public String title;
    public String content;
    public String thumbnailUrl = "";
}
