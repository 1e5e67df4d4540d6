package cn.velvinor.webreader.reader;

/**
 * Debug log of the reader screen (see LogUtil).
 */
public final class ReaderLogger {
    private ReaderLogger() {
    }

    public static void debug(String msg) {
        LogUtil.log(msg);
    }
}
