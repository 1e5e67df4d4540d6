package com.velvinor.iyd.menu;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given style whose content is the given layout, set at once so that its views can
 * be looked up before it is shown.
 */
public class MenuDialog extends Dialog {

    public MenuDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
