package com.velvinor.iyd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.readeriyd.Bookmark;

import java.util.List;

/** The catalogue screen's notes of the open book: the marked words and the note; a tap opens the place. */
class NoteAdapter extends BaseAdapter {
    final TOCActivity toc;
    final List notes;

    NoteAdapter(final TOCActivity toc, ListView listView) {
        this.toc = toc;
        this.notes = toc.loadNotes();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkAdapter.open(toc, (Bookmark) notes.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkAdapter.menu(toc, notes, position);
                return true;
            }
        });
    }

    public int getCount() {
        return notes.size();
    }

    public Object getItem(int position) {
        return notes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(toc);
        Bookmark b = (Bookmark) notes.get(position);
        row.setText((b.desc == null ? "" : b.desc) + (b.remark == null ? "" : "\n" + b.remark));
        row.setTextColor(0xFF202020);
        row.setPadding(16, 12, 16, 12);
        return row;
    }
}
