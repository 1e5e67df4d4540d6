package com.belderix.iydcore.event.download;

import com.belderix.iydtools.app.NetEvent;

/**
 * Progress of a download that runs without a screen (NetEvent tags).
 */
public class DownloadNetEvent extends NetEvent {
}
