package cn.velvinor.webreader.reader;

/**
 * What the reader screen shows besides the page: its style.
 */
public class ReaderState {
    public final StyleHolder styleHolder = new StyleHolder();
}
