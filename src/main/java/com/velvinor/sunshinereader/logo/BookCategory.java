package com.velvinor.sunshinereader.logo;

/** A category, tab or publisher of the book city lists. */
public class BookCategory {
    public String id;
    public String name;

    public BookCategory() {
    }

    public BookCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
