package com.belderix.iydcore.event.download;

import com.belderix.iydtools.app.NetEvent;

/**
 * Progress of a file download shown by a screen: tag 0 started, 5 progress (percent), 1 done (index
 * 0: a book to open, data its chapter; other: a file), 2 failed (error), 6 cancelled, 7 moved to
 * the background.
 */
public class DownloadEvent extends NetEvent {

    public int index;
    public int progress;
}
