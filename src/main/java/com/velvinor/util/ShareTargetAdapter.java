package com.velvinor.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps ShareDialog offers (their icon and name). A tap sends the text to that app
 * (ACTION_SEND with the subject, the text and the user id when there is one) and closes the dialog.
 */
public class ShareTargetAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final ShareDialog dialog;
    private final List<ResolveInfo> targets = new ArrayList<ResolveInfo>();

    public ShareTargetAdapter(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public void addItem(ResolveInfo target) {
        targets.add(target);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(dialog).inflate(android.R.layout.activity_list_item, parent, false);
        PackageManager pm = dialog.getPackageManager();
        ResolveInfo target = targets.get(position);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(target.loadIcon(pm));
        ((TextView) view.findViewById(android.R.id.text1)).setText(target.loadLabel(pm));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo target = targets.get(position);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        intent.putExtra(Intent.EXTRA_SUBJECT, dialog.subject);
        intent.putExtra(Intent.EXTRA_TEXT, dialog.text);
        if (dialog.userId != null) {
            intent.putExtra("android.intent.extra.UID", dialog.userId);
        }
        dialog.startActivity(intent);
        dialog.finish();
    }
}
