package cn.velvinor.dlwholebook;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills a container with the whole-book offer: title, price in yuan and points, sub-titles. A tap
 * chooses the whole book for this payment (or takes the choice back): once paid, the download
 * goes on as a whole-book download (pay data type 104).
 */
public class FullDownloadView {

    public void show(View root, ViewGroup container, final FullDownloadEntryInfo info, String ref, Activity activity) {
        container.removeAllViews();
        final LinearLayout entry = new LinearLayout(activity);
        entry.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        add(entry, info.title, 16, Color.rgb(0x1B, 0x5E, 0x20));
        StringBuilder price = new StringBuilder();
        if (!TextUtils.isEmpty(info.price)) {
            price.append(info.price).append("元 ");
        }
        if (!TextUtils.isEmpty(info.point)) {
            price.append(info.point).append("阅点");
        }
        add(entry, price.toString().trim(), 14, Color.rgb(0xFF, 0x72, 0x00));
        add(entry, info.subTitle1, 13, Color.DKGRAY);
        add(entry, info.subTitle2, 13, Color.DKGRAY);
        mark(entry, info);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.payInfo != null) {
                    info.payInfo.fullDownload = !info.payInfo.fullDownload;
                    mark(entry, info);
                }
            }
        });
        container.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Chosen: light green; not chosen: light grey. */
    static void mark(View entry, FullDownloadEntryInfo info) {
        boolean chosen = info.payInfo != null && info.payInfo.fullDownload;
        entry.setBackgroundColor(chosen ? Color.rgb(0xDC, 0xF0, 0xDC) : Color.rgb(0xEE, 0xEE, 0xEE));
        entry.setSelected(chosen);
    }

    private static void add(LinearLayout parent, String text, int sizeSp, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        parent.addView(view);
    }
}
