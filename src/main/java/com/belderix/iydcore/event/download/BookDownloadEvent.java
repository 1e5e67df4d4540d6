package com.belderix.iydcore.event.download;

import com.belderix.iydtools.app.NetEvent;

/**
 * Progress of a book download (NetEvent tags).
 */
public class BookDownloadEvent extends NetEvent {
}
