package cn.velvinor.webreader.reader;

/**
 * The reader's bars: show() after a text selection ends (reading mode), hide() when a long press
 * starts a text selection on the page.
 */
public interface PageControl {
    void show();

    void hide();
}
