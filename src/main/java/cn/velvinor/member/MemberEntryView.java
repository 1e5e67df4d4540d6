package cn.velvinor.member;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvinor.recharge.RechargeActivityQuick;

/**
 * Fills a container with the member offer: title and sub-titles; a tap opens the member page
 * with the screen's name as ref.
 */
public class MemberEntryView {

    public void show(View root, ViewGroup container, MemberEntryInfo info, final String ref, final Activity activity) {
        container.removeAllViews();
        LinearLayout entry = new LinearLayout(activity);
        entry.setOrientation(LinearLayout.VERTICAL);
        entry.setBackgroundColor("member".equals(info.type) ? Color.rgb(0xFF, 0xF3, 0xD6) : Color.rgb(0xEE, 0xEE, 0xEE));
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        addText(entry, info.title, 16, Color.rgb(0x8A, 0x52, 0x00));
        addText(entry, info.subTitle1, 13, Color.DKGRAY);
        addText(entry, info.subTitle2, 13, Color.DKGRAY);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivityQuick.openRechargeWeb(activity, ref);
            }
        });
        container.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    static void addText(LinearLayout parent, String text, int sizeSp, int color) {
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
