package com.belderix.iydtools.utils;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of authority "&lt;package&gt;.amuse.provider" (downloaded APKs handed to the
 * installer); its own class, since the manifest declares another FileProvider.
 */
public class AmuseFileProvider extends FileProvider {
}
