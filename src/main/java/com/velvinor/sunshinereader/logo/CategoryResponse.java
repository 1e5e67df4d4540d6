package com.velvinor.sunshinereader.logo;

/** A reply of the category lists: the categories, and the tabs each category's list is split by. */
public class CategoryResponse {
    public BookCategory[] categories;
    public BookCategory[] tabs;
}
