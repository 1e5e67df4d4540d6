package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

/**
 * The CM pages' loading dialog: the app's loading dialog, cancelled through the page's
 * cancelListener.
 */
public class LoadingDialog extends cn.velvinor.ui.LoadingDialog {

    public LoadingDialog(CMBaseActivity activity) {
        super(activity, activity.cancelListener);
    }

    public void showMessage(String message) {
        setMsg(message);
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
