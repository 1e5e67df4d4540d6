package com.belderix.iydcore.event.download;

import com.belderix.iydtools.app.NetEvent;

/**
 * Progress of a chapter download (NetEvent tags).
 */
public class ChapterDownloadEvent extends NetEvent {
}
