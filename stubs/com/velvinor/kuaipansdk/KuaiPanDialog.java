// Stand-in for the Kuaipan SDK's wait dialog over its sign-in page: a spinner with the words "正在加载…".
package com.velvinor.kuaipansdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KuaiPanDialog extends Dialog {

    public KuaiPanDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在加载…");
        text.setPadding(24, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        setCancelable(true);
    }
}
