package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.cloud.CloudSync;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older generation's shelf (tab 0 of shujia_new): the user's books of the mybooks table that
 * are on the shelf (sortid 1), the last opened first. A book opens in the reader (a downloaded
 * book city book is its .iyd/ directory; a PDF is read with pdfMode set). The flags tell the other
 * screens what is open: active while the shelf is shown, pdfMode / noteMode for the catalogue
 * screen, needRefresh to reload the list when the shelf shows again.
 */
public class shujia extends Activity {
    public static shujia instance;
    public static boolean active;
    public static boolean pdfMode;
    public static boolean noteMode;
    public static boolean needRefresh;
    /** The background of the shelf and of the reader's panels. */
    public static int readerBackground = R.drawable.shujia_background;

    ListView listView;
    TextView emptyView;
    final List<String[]> books = new ArrayList<String[]>();
    ShelfAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.add(this);
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.shujia);
        listView = (ListView) findViewById(R.id.shujia_list);
        emptyView = (TextView) findViewById(R.id.shujia_empty);
        adapter = new ShelfAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBook(books.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(shujia.this, bookinfo.class);
                intent.putExtra("bookid", books.get(position)[0]);
                intent.putExtra("wheretobookinfo", "shujia");
                startActivity(intent);
                return true;
            }
        });
        findViewById(R.id.shujia_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(shujia.this, AddNewBook.class));
            }
        });
        findViewById(R.id.shujia_help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(shujia.this, TipsActivity.class));
            }
        });
        refreshBookList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        pdfMode = false;
        noteMode = false;
        refreshBookList();
        needRefresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        ActivityTracker.remove(this);
    }

    /** Puts the shelf's background on frame (the screens that show the shelf's look). */
    public static void applyBackground(Activity activity, android.widget.FrameLayout frame) {
        if (frame != null) {
            frame.setBackgroundResource(readerBackground);
        }
    }

    /** Reads the shelf's rows anew: id, name, author, path, cover name. */
    public void refreshBookList() {
        books.clear();
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        Cursor c = db.rawQuery("SELECT bookid, bookname, bookauthor, url, lastchapter FROM mybooks"
                + " WHERE userid=? AND sortid=1 ORDER BY date DESC;", new String[]{UserInfo.getUserId()});
        try {
            while (c.moveToNext()) {
                books.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)});
            }
        } finally {
            c.close();
            db.close();
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The shelf's groups come from the same rows: the list is read again. */
    public void refreshCategories() {
        refreshBookList();
    }

    /** Syncs the user's books with the cloud shelf, then shows the list again. */
    public void syncUserBooks() {
        CloudSync.getInstance(this).sync();
        refreshBookList();
    }

    final void openBook(String[] book) {
        String path = book[3];
        if (path == null || path.length() == 0) {
            Intent intent = new Intent(this, bookinfo.class);
            intent.putExtra("bookid", book[0]);
            startActivity(intent);
            return;
        }
        pdfMode = path.toLowerCase().endsWith(".pdf");
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        db.execute("UPDATE mybooks SET date=?, isread=? WHERE bookid=? AND userid=?;",
                new Object[]{String.valueOf(System.currentTimeMillis()), "1", book[0], UserInfo.getUserId()});
        db.close();
        Intent intent = new Intent(this, pdfMode ? com.miverel.mupdf.MuPDFActivity.class : Reader.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(path));
        intent.putExtra("bookname", book[1]);
        intent.putExtra("origin", "interior");
        startActivity(intent);
    }

    final class ShelfAdapter extends BaseAdapter {
        public int getCount() {
            return books.size();
        }

        public Object getItem(int position) {
            return books.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.shujia_item, parent, false);
            String[] book = books.get(position);
            ((TextView) row.findViewById(R.id.shujia_item_name)).setText(book[1]);
            ((TextView) row.findViewById(R.id.shujia_item_author)).setText(book[2]);
            ImageView cover = (ImageView) row.findViewById(R.id.shujia_item_cover);
            String coverName = book[4];
            Bitmap bitmap = coverName != null && coverName.length() > 1
                    ? CoverFiles.loadBitmap(CoverFiles.getInstance(shujia.this).getChapterPath(coverName.substring(1)))
                    : null;
            if (bitmap != null) {
                cover.setImageBitmap(bitmap);
            } else {
                cover.setImageResource(R.drawable.cover_default);
            }
            return row;
        }
    }
}
