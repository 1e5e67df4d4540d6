package com.belderix.iydcore.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity and runs onGranted once all are given, or
 * onDenied when one is refused. The activity hands its onRequestPermissionsResult on.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 0x7e01;

    private final Activity activity;
    private Runnable onGranted;
    private Runnable onDenied;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnGranted(Runnable onGranted) {
        this.onGranted = onGranted;
    }

    public void setOnDenied(Runnable onDenied) {
        this.onDenied = onDenied;
    }

    public void requestPermissions(List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            run(onGranted);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    /**
     * True when the result belonged to this helper's request (and was acted on).
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        run(granted ? onGranted : onDenied);
        return true;
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
