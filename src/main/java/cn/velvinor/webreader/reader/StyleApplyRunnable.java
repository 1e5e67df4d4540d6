package cn.velvinor.webreader.reader;

import cn.velvinor.webreader.menu.ReaderStyleManager;

/**
 * The page script is loaded: the reader's style settings are applied to the new page.
 */
class StyleApplyRunnable implements Runnable {
    private final WebReaderJsInterFace js;

    StyleApplyRunnable(WebReaderJsInterFace js) {
        this.js = js;
    }

    @Override
    public void run() {
        if (js.wra.readerView != null) {
            ReaderStyleManager.applyStyle(js.wra, false);
        }
    }
}
