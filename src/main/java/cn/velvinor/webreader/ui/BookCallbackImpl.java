package cn.velvinor.webreader.ui;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import com.velvinor.reader.BeldeRix.R;

import cn.velvinor.app.RefreshableFragment;
import cn.velvinor.provider.data.WebBookmarkStore;
import cn.velvinor.webreader.epub.ChapterEntry;
import cn.velvinor.webreader.menu.ReaderSettings;
import cn.velvinor.webreader.menu.support.ReaderContextHolder;
import cn.velvinor.webreader.reader.Bookmark;
import cn.velvinor.webreader.reader.BookCallback;
import cn.velvinor.webreader.reader.PageRegion;
import cn.velvinor.webreader.reader.ReaderState;

/**
 * The reader screen's side of ReaderView: the loading sign, messages, the places and notes of the
 * book in the store of the screen's work dir, the tap regions, the menu and pictures. Calls from
 * the page script's thread are moved to the main thread where they touch views.
 */
class BookCallbackImpl implements BookCallback {
    private final WebReaderActivity activity;
    private final ReaderState state = new ReaderState();

    BookCallbackImpl(WebReaderActivity activity) {
        this.activity = activity;
        ReaderContextHolder.mContext = activity;
    }

    private WebBookmarkStore store() {
        return WebBookmarkStore.forWorkDir(activity.workDir);
    }

    private void setLoading(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View loading = activity.findViewById(R.id.web_reader_loading);
                if (loading != null) {
                    loading.setVisibility(visibility);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        setLoading(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        setLoading(View.GONE);
    }

    @Override
    public void showMessage(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Bookmark findBookmark(String bookId) {
        return store().getAutoBookmark(bookId);
    }

    /** Thirds of the page: left (top with scroll position 3) back, right (bottom) forward, middle the menu. */
    @Override
    public PageRegion regionAt(int x, int y) {
        boolean vertical = ReaderSettings.getScrollPosition() == 3;
        int size = vertical ? activity.readerView.getHeight() : activity.readerView.getWidth();
        int at = vertical ? y : x;
        if (size <= 0) {
            return PageRegion.MENU;
        }
        if (at < size / 3) {
            return PageRegion.PREVIOUS;
        }
        return at > size * 2 / 3 ? PageRegion.NEXT : PageRegion.MENU;
    }

    @Override
    public void closeMenu() {
        if (activity.isFinishing()) {
            return;
        }
        android.support.v4.app.Fragment menu = activity.getFragment("fragment_web_reader_menu");
        if (menu instanceof RefreshableFragment && menu.isAdded() && !activity.getSupportFragmentManager().isStateSaved()) {
            ((RefreshableFragment) menu).dismissSelf();
        }
    }

    @Override
    public void toggleMenu() {
        activity.toggleMenu();
    }

    @Override
    public void onReaderTouch(MotionEvent event) {
        activity.onReaderTouch(event);
    }

    /** Shows the picture (a file of the book) over the page; a tap closes it. */
    @Override
    public void openImage(final String src) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path = Uri.parse(src).getPath();
                if (path == null || !new java.io.File(path).isFile()) {
                    return;
                }
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView image = new ImageView(activity);
                image.setImageBitmap(BitmapFactory.decodeFile(path));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(image);
                dialog.show();
            }
        });
    }

    @Override
    public void onFirstPage() {
        showMessage("已经是第一页");
    }

    @Override
    public void onLastPage() {
        showMessage("已经是最后一页");
    }

    @Override
    public void delNote(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                store().deleteNote(array.getJSONObject(i).getString("operateId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveNote(Bookmark note) {
        store().saveNote(note);
    }

    /** The page's address is that of one of the book's chapters. */
    @Override
    public String getChapterNotes(String url) {
        List chapters = activity.readerView.getChapterList();
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            ChapterEntry chapter = (ChapterEntry) chapters.get(i);
            if (chapter.getUrl().equals(url)) {
                return store().getChapterNotes(activity.readerView.getBookId(), chapter.chapterKey);
            }
        }
        return "[]";
    }

    @Override
    public void popNoteEdit(final String noteId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showNoteEditDialog(noteId);
            }
        });
    }

    @Override
    public ReaderState getState() {
        return state;
    }
}
