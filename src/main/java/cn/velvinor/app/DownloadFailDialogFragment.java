package cn.velvinor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user that a download failed, with the reason, and an OK button that closes it.
 */
public class DownloadFailDialogFragment extends DialogFragment {
    private String failMessage;

    public void setFailMessage(String msg) {
        failMessage = msg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("下载失败")
                .setMessage(failMessage == null ? "" : failMessage)
                .setPositiveButton("确定", null)
                .create();
    }
}
