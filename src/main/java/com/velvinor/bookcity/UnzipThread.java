package com.velvinor.bookcity;

/** Unpacks the downloaded zip into the book's directory and writes its rows, off the screen's thread. */
class UnzipThread extends Thread {
    private final BookDownLoad screen;

    UnzipThread(BookDownLoad screen) {
        super("unzip");
        this.screen = screen;
    }

    @Override
    public void run() {
        boolean ok = screen.unzipAndOpenBook();
        screen.handler.obtainMessage(BookDownLoadHandler.UNZIPPED, ok ? 1 : 0, 0).sendToTarget();
    }
}
