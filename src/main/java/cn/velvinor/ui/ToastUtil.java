package cn.velvinor.ui;

import android.content.Context;
import android.widget.Toast;

import cn.velvinor.app.BeldeRixApp;

/**
 * Toasts for the whole app. The forms without a Context use the application.
 */
public class ToastUtil {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(int resId, int duration) {
        return Toast.makeText(BeldeRixApp.iydApp, resId, duration);
    }

    public static Toast makeText(String text, int duration) {
        return Toast.makeText(BeldeRixApp.iydApp, text, duration);
    }

    public static Toast makeResToast(int resId, int duration) {
        return makeText(resId, duration);
    }

    public static Toast makeTextToast(String text, int duration) {
        return makeText(text, duration);
    }

    public static Toast makeToast(String text, int duration) {
        return makeText(text, duration);
    }
}
