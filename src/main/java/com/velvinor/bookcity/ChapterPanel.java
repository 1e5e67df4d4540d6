package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.iyd.ReaderActivity;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.ChapterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chapters of a downloaded book city book (its chapterlist rows) in the catalogue screen: by
 * pack in the expandable list, or in the flat list for a book bought whole (fee type 1). A chapter
 * on the device opens in the reader; another one starts its pack's download (the whole book for
 * fee type 1). current is the panel shown, which a download tells to show the new state.
 * Data: bookid, chapterid (the one read), feetype, bookinfo.
 */
public class ChapterPanel {
    public static ChapterPanel current;

    final Activity activity;
    String bookId;
    String chapterId;
    int feeType = 13;
    ExpandableListView expandable;
    ListView flat;
    final List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    final Map<Integer, List<ChapterInfo>> packs = new LinkedHashMap<Integer, List<ChapterInfo>>();
    final List<Integer> packOrders = new ArrayList<Integer>();
    private final PackAdapter packAdapter = new PackAdapter();
    private final FlatAdapter flatAdapter = new FlatAdapter();

    public ChapterPanel(Activity activity, View parent) {
        this.activity = activity;
        current = this;
    }

    public void setData(Bundle data) {
        bookId = data.getString("bookid");
        chapterId = data.getString("chapterid");
        feeType = data.getInt("feetype", 13);
    }

    public void attach(ExpandableListView expandable, ListView flat) {
        this.expandable = expandable;
        this.flat = flat;
        expandable.setAdapter(packAdapter);
        expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                open(packs.get(packOrders.get(group)).get(child));
                return true;
            }
        });
        if (feeType == 1) {
            flat.setAdapter(flatAdapter);
            flat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    open(chapters.get(position));
                }
            });
        }
    }

    /** Reads the book's chapters and their files. */
    public void load() {
        chapters.clear();
        packs.clear();
        packOrders.clear();
        for (Object o : BookDownLoad.loadChapters(activity, bookId)) {
            ChapterInfo c = (ChapterInfo) o;
            c.isDown = c.isDown == 1 && isOnDevice(c) ? 1 : 0;
            chapters.add(c);
            List<ChapterInfo> pack = packs.get(c.packOrder);
            if (pack == null) {
                pack = new ArrayList<ChapterInfo>();
                packs.put(c.packOrder, pack);
                packOrders.add(c.packOrder);
            }
            pack.add(c);
        }
        packAdapter.notifyDataSetChanged();
        flatAdapter.notifyDataSetChanged();
        for (int g = 0; expandable != null && g < packOrders.size(); g++) {
            for (ChapterInfo c : packs.get(packOrders.get(g))) {
                if (c.chapterId.equals(chapterId)) {
                    expandable.expandGroup(g);
                }
            }
        }
    }

    public void refresh() {
        load();
    }

    /** A download changed the chapters: shows them anew (on the screen's thread). */
    public void show(boolean repaint) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                load();
            }
        });
    }

    private boolean isOnDevice(ChapterInfo c) {
        return new File(AppConfig.bookDir + bookId + ".iyd/" + c.chapterId + ".iyd2").isFile();
    }

    final void open(ChapterInfo c) {
        if (c.isDown == 1) {
            if (ReaderActivity.bookView != null && bookId.equals(ReaderActivity.bookView.getBookId())) {
                ReaderActivity.bookView.loadChapter(c.chapterId);
            } else {
                Intent intent = new Intent(activity, com.velvinor.reader.android.fbreader.Reader.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppConfig.bookDir + bookId + ".iyd/"));
                intent.putExtra("origin", "interior");
                intent.putExtra("chapterid", c.chapterId);
                activity.startActivity(intent);
            }
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, BookDownLoad.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("packorder", feeType == 1 ? "all" : String.valueOf(c.packOrder));
        intent.putExtra("chapterid", c.chapterId);
        intent.putExtra("hidecanval", true);
        intent.putExtra("reopen", ReaderActivity.bookView != null);
        activity.startActivity(intent);
    }

    TextView row(View convertView, String text, boolean dim, int indent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setText(text);
        row.setTextColor(dim ? 0xFF9E9E9E : 0xFF202020);
        row.setPadding(indent, 14, 16, 14);
        return row;
    }

    String label(ChapterInfo c) {
        return c.name + (c.isDown == 1 ? "" : c.isFree == 1 ? "  (免费)" : "  (" + (int) c.fee + "点)");
    }

    final class PackAdapter extends BaseExpandableListAdapter {
        public int getGroupCount() {
            return packOrders.size();
        }

        public int getChildrenCount(int group) {
            return packs.get(packOrders.get(group)).size();
        }

        public Object getGroup(int group) {
            return packOrders.get(group);
        }

        public Object getChild(int group, int child) {
            return packs.get(packOrders.get(group)).get(child);
        }

        public long getGroupId(int group) {
            return group;
        }

        public long getChildId(int group, int child) {
            return child;
        }

        public boolean hasStableIds() {
            return false;
        }

        public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
            List<ChapterInfo> pack = packs.get(packOrders.get(group));
            return row(convertView, "第" + packOrders.get(group) + "包  " + pack.get(0).name + " - "
                    + pack.get(pack.size() - 1).name, false, 60);
        }

        public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
            ChapterInfo c = packs.get(packOrders.get(group)).get(child);
            return row(convertView, label(c), c.isDown != 1, 90);
        }

        public boolean isChildSelectable(int group, int child) {
            return true;
        }
    }

    final class FlatAdapter extends BaseAdapter {
        public int getCount() {
            return chapters.size();
        }

        public Object getItem(int position) {
            return chapters.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterInfo c = chapters.get(position);
            return row(convertView, label(c), c.isDown != 1, 16);
        }
    }
}
