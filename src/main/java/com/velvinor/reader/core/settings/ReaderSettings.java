package com.velvinor.reader.core.settings;

/**
 * What the screens around the reader tell it for its next open: reloadRequired (a download
 * changed the book's chapters: read its list again) and reopenAtEnd (go on after the chapter last
 * read, which was the last one on the device).
 */
public class ReaderSettings {
    public volatile boolean reloadRequired;
    public volatile boolean reopenAtEnd;
}
