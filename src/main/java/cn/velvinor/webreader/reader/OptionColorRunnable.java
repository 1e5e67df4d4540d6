package cn.velvinor.webreader.reader;

/**
 * Colours the page: text colour fg on background bg, where bg "none" takes the page colour of
 * colour style mode (ReaderColorStyle) and "transparent" shows the picture background.
 */
class OptionColorRunnable implements Runnable {
    private final ReaderView readerView;
    private final String background;
    private final String foreground;
    private final int mode;

    OptionColorRunnable(ReaderView readerView, String background, String foreground, int mode) {
        this.readerView = readerView;
        this.background = background;
        this.foreground = foreground;
        this.mode = mode;
    }

    @Override
    public void run() {
        String bg = "none".equals(background) ? ReaderColorStyle.getBackground(mode) : background;
        if (readerView.callback != null) {
            readerView.callback.getState().styleHolder.setName(foreground);
        }
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.loadUrl("javascript:setColorStyle('" + bg + "','" + foreground + "')");
        }
        if (readerView.callback != null) {
            readerView.callback.dismissLoading();
        }
    }
}
