package com.velvinor.bookcity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.velvinor.service.net.ServerSetting;

/**
 * ClassificationRank's rows: a book each (cover, name, author, summary and a download button), or
 * the list's title for the row of id "-1-1". Covers are fetched once into the cover folder on a
 * worker thread; the handler is told to redraw (UiHandler.COVERS_LOADED).
 */
class ListAdapter extends BaseAdapter {
    private final ClassificationRank screen;
    private final Handler handler;
    private final int rowWidth;
    private final int rowHeight;
    private final List<BookItem> items = new ArrayList<BookItem>();
    private final Set<String> loading = new HashSet<String>();
    String tabId;
    String categoryId;
    String categoryTitle;

    ListAdapter(ClassificationRank screen, Handler handler, int rowWidth, int rowHeight) {
        this.screen = screen;
        this.handler = handler;
        this.rowWidth = rowWidth;
        this.rowHeight = rowHeight;
    }

    void addItem(BookItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    void setCategory(String tabId, String categoryId) {
        this.tabId = tabId;
        this.categoryId = categoryId;
    }

    void setCategoryTitle(String title) {
        categoryTitle = title;
    }

    void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        BookItem item = items.get(position);
        View row = convertView != null ? convertView
                : screen.getLayoutInflater().inflate(R.layout.itemlayout_1, parent, false);
        row.setMinimumHeight(rowHeight);
        TextView name = (TextView) row.findViewById(R.id.item_name);
        TextView author = (TextView) row.findViewById(R.id.item_author);
        TextView summary = (TextView) row.findViewById(R.id.item_summary);
        ImageView cover = (ImageView) row.findViewById(R.id.item_cover);
        View download = row.findViewById(R.id.item_download);
        boolean title = "-1-1".equals(item.id);
        cover.setVisibility(title ? View.GONE : View.VISIBLE);
        download.setVisibility(title ? View.GONE : View.VISIBLE);
        author.setVisibility(title ? View.GONE : View.VISIBLE);
        summary.setVisibility(title ? View.GONE : View.VISIBLE);
        if (title) {
            name.setText(categoryTitle);
            return row;
        }
        name.setText(item.name);
        author.setText(item.author + (item.status == null || item.status.length() == 0 ? "" : "  " + item.status));
        summary.setText(item.summary);
        summary.setMaxWidth(rowWidth);
        Bitmap bitmap = coverOf(item.coverUrl);
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            cover.setImageResource(item.coverResId);
        }
        download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                screen.selectedBook = (com.velvinor.sunshinereader.logo.BookInfo) screen.bookList.elementAt(position);
                screen.openDownload();
            }
        });
        return row;
    }

    /** The cover once it is on the device; otherwise its fetch is started and null returned. */
    private Bitmap coverOf(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        final CoverFiles covers = CoverFiles.getInstance(screen);
        if (covers.isCached(url)) {
            return CoverFiles.loadBitmap(covers.getLetters(url));
        }
        synchronized (loading) {
            if (!loading.add(url)) {
                return null;
            }
        }
        new Thread("cover") {
            @Override
            public void run() {
                if (save(url, covers.getLetters(url))) {
                    handler.sendEmptyMessage(UiHandler.COVERS_LOADED);
                } else {
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        }.start();
        return null;
    }

    static boolean save(String url, String path) {
        HttpURLConnection c = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            c = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() != 200) {
                return false;
            }
            File file = new File(path);
            file.getParentFile().mkdirs();
            File temp = new File(path + ".temp");
            in = c.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return temp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }
}
