package cn.velvinor.recharge;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The rows of an option list: title and sub-title of each item. Style 1 puts the sub-title under
 * the title; any other style puts it at the right. The adapter sets itself on the list.
 */
public class ChannelOptionAdapter extends BaseAdapter {
    private final Activity activity;
    private final String[] titles;
    private final String[] subTitles;
    private final int style;

    public ChannelOptionAdapter(Activity activity, ListView listView, String[] titles, String[] subTitles, int style) {
        this.activity = activity;
        this.titles = titles;
        this.subTitles = subTitles;
        this.style = style;
        listView.setAdapter(this);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(style == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(titles[position]);
        title.setTextSize(16);
        title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        TextView subTitle = new TextView(activity);
        subTitle.setText(subTitles == null || position >= subTitles.length ? "" : subTitles[position]);
        subTitle.setTextSize(13);
        subTitle.setTextColor(Color.rgb(0x88, 0x88, 0x88));
        if (style == 1) {
            row.addView(title);
            row.addView(subTitle);
        } else {
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            subTitle.setGravity(Gravity.RIGHT);
            row.addView(subTitle);
        }
        return row;
    }
}
