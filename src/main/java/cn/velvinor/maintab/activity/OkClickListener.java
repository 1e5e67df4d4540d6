package cn.velvinor.maintab.activity;

import android.content.DialogInterface;

/**
 * The OK button of MainTab.showAlert: closes the alert.
 */
public class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
