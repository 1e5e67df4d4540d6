package cn.velvinor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of the given layout and style, full width at the given edge of the screen (e.g. Gravity.BOTTOM).
 */
public class ToastDialog extends Dialog {
    public ToastDialog(Context context, int layoutId, int styleId, int gravity) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
