// Stand-in for the FBReader-style engine's reader object under its other name: the one reader object is created as a ReaderApp, so it is both.
package com.miverel.reader.fbreader.fbreader;

public class ReaderApp extends FBReaderApp {
}
