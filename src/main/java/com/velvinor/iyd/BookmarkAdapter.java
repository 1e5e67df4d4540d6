package com.velvinor.iyd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.readeriyd.Bookmark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The catalogue screen's bookmarks: chapter, words and time each. A tap opens the place in the
 * reader (a PDF's page), a long press offers the bookmark menu.
 */
class BookmarkAdapter extends BaseAdapter {
    final TOCActivity toc;
    final List list;

    BookmarkAdapter(final TOCActivity toc, ListView listView, final List list) {
        this.toc = toc;
        this.list = list;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(toc, (Bookmark) list.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                menu(toc, list, position);
                return true;
            }
        });
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(toc);
        Bookmark b = (Bookmark) list.get(position);
        String time = b.createTime > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(b.createTime)) : "";
        row.setText((b.chapterName == null ? "" : b.chapterName) + "\n" + (b.desc == null ? "" : b.desc) + "\n" + time);
        row.setTextColor(0xFF202020);
        row.setPadding(16, 12, 16, 12);
        return row;
    }

    /** Opens b's place: a page of the PDF view, or the chapter and offset in the reader. */
    static void open(TOCActivity toc, Bookmark b) {
        if (toc.outlineMode) {
            if (com.miverel.mupdf.MuPDFActivity.mDocView != null) {
                com.miverel.mupdf.MuPDFActivity.mDocView.setDisplayedViewIndex((int) b.selectStartPos);
            }
        } else if (ReaderActivity.bookView != null) {
            ReaderActivity.bookView.gotoPosition(b.chapterIdCloud != null ? b.chapterIdCloud : b.chapterId,
                    (int) b.selectStartPos);
        }
        toc.finish();
    }

    /** The bookmark menu for item position of list. */
    static void menu(TOCActivity toc, List list, int position) {
        toc.pendingList = list;
        toc.pendingIndex = position;
        toc.menuTitleView.setText(((Bookmark) list.get(position)).chapterName);
        toc.popupMenu.show();
    }
}
