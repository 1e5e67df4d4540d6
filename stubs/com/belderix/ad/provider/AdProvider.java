// Stand-in for the reader's ad SDK provider: no ad network here; its ad is one plain placeholder view (the word 广告 on a solid colour), made once, so the reader's ad page can be drawn.
package com.belderix.ad.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdProvider {

    private final Context context;
    private View view;

    public AdProvider(Context context) {
        this.context = context;
    }

    /** The ad view to draw into a page. */
    public View getView() {
        if (view == null) {
            TextView text = new TextView(context);
            text.setText("广告");
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.rgb(0x44, 0x66, 0x99));
            view = text;
        }
        return view;
    }
}
