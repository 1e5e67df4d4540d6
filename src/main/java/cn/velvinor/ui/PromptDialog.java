package cn.velvinor.ui;

import android.content.Context;
import android.view.View;

/**
 * A notice with one confirm button: setContent then showAt. Subclasses act in onConfirm.
 */
public class PromptDialog extends ConfirmDialog {
    public PromptDialog(Context context) {
        super(context, null, null, null, true, true, null);
    }

    public void setContent(String title, String content) {
        setTitle(title);
        setMessage(content);
    }

    public void showAt(View parent, int yOffset) {
        show(yOffset);
    }
}
