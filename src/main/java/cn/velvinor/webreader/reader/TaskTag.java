package cn.velvinor.webreader.reader;

/**
 * Why a laid-out chapter is shown (PageLoader.load): FIRST, the first chapter of an opened book;
 * NEXT / PREVIOUS, after turning past the end or the start of a chapter; NOTHING, a chapter jump or
 * a new layout of the same chapter.
 */
public enum TaskTag {
    NOTHING, FIRST, NEXT, PREVIOUS
}
