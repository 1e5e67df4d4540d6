package com.velvinor.sunshinereader.logo;

/** What the download wizard offers to buy: each item a name and its order (the text shown). */
public class ChapterSet {
    public static class Item {
        public String name;
        public String orderId;
    }

    public Item[] chapters;
}
