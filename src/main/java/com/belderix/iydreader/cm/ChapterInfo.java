package com.belderix.iydreader.cm;

/**
 * One CM chapter as its page delivers it.
 */
public class ChapterInfo {
    public String cmChapterId;
    public String chapterName;
    public String content;
    public String nextChapterId;

    @Override
    public String toString() {
        return "ChapterInfo{cmChapterId='" + cmChapterId + "', chapterName='" + chapterName + "', nextChapterId='"
                + nextChapterId + "', length=" + (content == null ? 0 : content.length()) + "}";
    }
}
