package com.belderix.iydtools.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents that install a downloaded APK.
 */
public class InstallUtils {

    /** The package installer for apk, shared through the app's "amuse" FileProvider. */
    public static Intent getInstallIntent(File apk, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".amuse.provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
