package cn.velvinor.webreader.reader;

/**
 * A chapter's place in the book: order (1-based) of count, and its title.
 */
public class ChapterInfo {
    public int order;
    public int count;
    public String title;
}
