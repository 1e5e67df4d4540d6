package cn.velvinor.zxing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/**
 * What a scanned code leads to: an ISBN (10 or 13 digits, the last of an ISBN-10 may be X) opens
 * its book page (MipcaResultActivity, type 0); a link is opened as a link (the app's own links
 * reach WebUseActivity / OpenUrlActivity); anything else is shown as text.
 */
public class ReadingSettingsManager {
    private final Activity activity;

    public ReadingSettingsManager(Activity activity) {
        this.activity = activity;
    }

    static boolean isIsbn(String text) {
        return text.matches("\\d{13}") || text.matches("\\d{9}[\\dXx]");
    }

    public void handleScanResult(String result) {
        String text = result.trim().replace("-", "");
        if (isIsbn(text)) {
            Intent intent = new Intent(activity, MipcaResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("isbn", text);
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (result.contains("://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.trim())));
            } catch (ActivityNotFoundException e) {
                ToastUtil.makeText(result, Toast.LENGTH_LONG).show();
            }
        } else {
            ToastUtil.makeText(result, Toast.LENGTH_LONG).show();
        }
    }
}
