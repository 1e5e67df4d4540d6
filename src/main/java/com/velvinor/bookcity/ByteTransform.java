package com.velvinor.bookcity;

/**
 * The cipher of the chapter files a downloaded book keeps on the device (&lt;id&gt;.iyd/&lt;cid&gt;.iyd2;
 * its list, bookinfo and chapters files stay plain). Every byte is masked by the same key byte, so
 * the transform is its own inverse and gives the same result in chunks of any size: it is applied
 * as the app saves a chapter and again as the reader reads it. getValue / getPosition count the
 * bytes transformed (for the download log).
 */
public final class ByteTransform {
    static final byte KEY = (byte) 0x5A;
    private static final ByteTransform INSTANCE = new ByteTransform();
    private long count;

    private ByteTransform() {
    }

    public static ByteTransform getInstance() {
        return INSTANCE;
    }

    /**
     * Masks every byte of data in place. The offset is where data starts in its file; the mask
     * does not depend on it.
     */
    public static void transform(byte[] data, long offset) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY;
        }
        synchronized (INSTANCE) {
            INSTANCE.count += data.length;
        }
    }

    /** The same transform, as the reader calls it. */
    public static void decode(byte[] data, long offset) {
        transform(data, offset);
    }

    public synchronized long getValue() {
        return count;
    }

    public synchronized long getPosition() {
        return count;
    }
}
