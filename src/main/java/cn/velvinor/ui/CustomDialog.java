package cn.velvinor.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given layout and style.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
    }
}
