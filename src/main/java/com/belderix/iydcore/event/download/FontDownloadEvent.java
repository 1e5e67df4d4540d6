package com.belderix.iydcore.event.download;

import com.belderix.iydtools.app.NetEvent;

/**
 * Progress of a reader font download; id is the font's number ("1".."7"). Tags: 0 started,
 * 5 progress (percent), 1 done, 2 failed (error).
 */
public class FontDownloadEvent extends NetEvent {

    public static final int TAG_PROGRESS = 5;

    public int progress;

    public FontDownloadEvent(int tag, String id) {
        this.tag = tag;
        this.id = id;
    }

    public boolean isStarted() {
        return tag == TAG_REQUEST;
    }

    public boolean isProgress() {
        return tag == TAG_PROGRESS;
    }

    public boolean isFailed() {
        return tag == TAG_FAIL;
    }
}
