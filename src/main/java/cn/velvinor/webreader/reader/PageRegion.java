package cn.velvinor.webreader.reader;

/**
 * The parts of the page a tap can hit: the previous page, the menu, the next page.
 */
public enum PageRegion {
    PREVIOUS, MENU, NEXT
}
