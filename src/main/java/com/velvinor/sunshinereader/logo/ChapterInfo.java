package com.velvinor.sunshinereader.logo;

import java.io.Serializable;

/**
 * A chapter of a book city book: a row of the chapter list (tag 45, chapters.iyd2) and of the
 * chapterlist table (isdown = its file is on the device).
 */
public class ChapterInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String chapterId;
    public String name;
    /** Place in the book, from 1. */
    public int order;
    public int isDown;
    public int isFree;
    /** The pack (group of chapters bought and downloaded together) it belongs to. */
    public int packOrder;
    /** Price in points. */
    public float fee;
}
