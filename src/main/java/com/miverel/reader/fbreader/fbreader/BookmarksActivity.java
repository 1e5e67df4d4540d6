/*
 * Lists the open book's bookmarks in five slots and lets the user open or delete them. buildItems
 * gets a fresh filtered list from bookmarksForCurrentBook and lays it into slots the same way the
 * add-bookmark screen does, recording each bookmark's position in that list as the row index.
 * openBookmark closes this activity first, then either jumps within the book already open or opens
 * the bookmark's own book. deleteBookmark removes only the stored bookmark.
 */
package com.miverel.reader.fbreader.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.fbreader.library.Bookmark;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description 查看书签activity
 * 
 */
public class BookmarksActivity extends Activity {

    private ListView listView;// 主题view
    // 主题中显示的内容
    List bookmarkItems;
    /**
     * buildItems replaces this array; each entry holds either the default label or a slot string
     * that buildItems then splits into a row.
     */
    public String[] bookmarkSlots = new String[] {
            "1.空", "2.空", "3.空", "4.空", "5.空", };
    BookmarkAdapter adapter;// bookmark适配器

    static void deleteBookmark(Bookmark bookmark) {
        // Only the stored bookmark is deleted; rows and slots already built are not refreshed
        // here.
        if (bookmark != null) {
            bookmark.delete();
            Toast.makeText(ZLAndroidActivity.instance,
                    ZLResource.resource("senskyreaderother").getResource("dook").getValue(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到书签位置，书签不属于当前书时先打开对应的书
     */
    static void openBookmark(BookmarksActivity activity, Bookmark bookmark) {
        // Marked as accessed before either branch runs, so the mark is set even when the book
        // cannot be opened.
        bookmark.markAsAccessed();
        FBReaderApp app = (FBReaderApp) FBReaderApp.getInstance();
        long bookId = bookmark.getBookId();
        // When the bookmark's book is already open, this list closes and the reader moves to the
        // bookmark within the current text.
        if (app.model != null && app.model.book.getId() == bookId) {
            activity.finish();
            app.gotoBookmark(bookmark);
        } else {
            // Otherwise the book is loaded by its id. If none is found, the activity stays open
            // and shows the cannotOpenBook message.
            Book book = Book.getById(bookId);
            if (book != null) {
                activity.finish();
                app.openBook(book, bookmark);
            } else {
                Toast.makeText(ZLAndroidActivity.instance,
                        ZLResource.resource("errorMessage").getResource("cannotOpenBook").getValue(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    static void doNothing() {
    }

    /**
     * 此处需要查找出用户的所有的书签 在此，用户最多保存5个书签，所以显示结果为5个
     */
    static List bookmarksForCurrentBook() {
        // ------查询本书的书签-----
        FBReaderApp Reader = (FBReaderApp) ZLApp.getInstance();
        // Returns a new list on every call, which is empty when no book model is open.
        final List<Bookmark> allBookmarks = Bookmark.getAll();
        List<Bookmark> thisBookBookmarks = new LinkedList<Bookmark>();
        if (Reader.model != null) {
            long i = Reader.model.book.getId();
            for (Bookmark bm : allBookmarks) {
                if (bm.getBookId() == i) {
                    thisBookBookmarks.add(bm);
                }
            }
            return thisBookBookmarks;
        }
        return thisBookBookmarks;
    }

     final List buildItems() {
        // ------查询本书的书签-----
        final List<Bookmark> thisBookBookmarks = bookmarksForCurrentBook();

        String[] slot = new String[] { "1.空", "2.空", "3.空", "4.空", "5.空", };
        // Row indexes refer to positions in this local list, which is not kept after buildItems
        // returns. Bookmarks sharing a leading digit overwrite each other's slot, and the later
        // one wins.
        for (int i = 0; i < thisBookBookmarks.size(); i++) {
            Bookmark bookmark = thisBookBookmarks.get(i);
            String text = bookmark.getText();

            try {
                slot[Integer.parseInt(text.substring(0, 1))] = Integer
                        .parseInt(text.substring(0, 1))
                        + 1
                        + bookmark.getText().substring(1)
                        + "\r"
                        + i;// 最后的数字是书签在List中存放的位置
            } catch (NumberFormatException e) {
                // A text that does not start with a digit leaves its slot at the default label;
                // the exception is only printed.
                e.printStackTrace();

            }

        }
        List<Map<String, String>> myListData = new ArrayList<Map<String, String>>();
        bookmarkSlots = slot;
        for (int i = 0; i < bookmarkSlots.length; i++) {

            Map<String, String> map = new HashMap<String, String>();
            String bookMark = bookmarkSlots[i];

            // Uses the same split as the add screen: tab-free slots become placeholder rows with
            // info "0" and index "-1".
            if (bookMark.indexOf("\t") != -1) {
                map.put("title", bookmarkSlots[i].substring(0, bookMark
                        .indexOf("\t")));
                map.put("info", bookmarkSlots[i].substring(bookMark
                        .indexOf("\t") + 1, bookMark.indexOf("\r")));
                // 记下书签在List中的位置
                map.put("index",
                        bookmarkSlots[i].substring(bookMark.indexOf("\r") + 1));

            } else {
                map.put("title", bookmarkSlots[i]);
                map.put("info", "0");
                map.put("index", "-1");
            }
            myListData.add(map);
        }

        return myListData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setTitle(ZLResource.resource(
                "senskyreaderother").getResource("mymark").getValue());

        this.setContentView(R.layout.reader_listdialog);
        // 初始化按钮
        Button center_Button = (Button) this
                .findViewById(R.id.button1);
        // The center and right buttons are hidden but keep their space; only the left one is
        // shown, as cancel.
        center_Button.setVisibility(Button.INVISIBLE);
        Button bottom_left_Button = (Button) this.findViewById(R.id.button2);
        Button bottom_right_Button = (Button) this.findViewById(R.id.button3);
        bottom_right_Button.setVisibility(Button.INVISIBLE);
        bottom_left_Button.setText(ZLResource.resource(
                "senskyreaderother").getResource("cancel").getValue());
        bottom_left_Button.setOnClickListener(new CancelClickListener(this));

        // Items are built before the adapter is created, and the adapter receives this activity.
        bookmarkItems = buildItems();

        // 初始化列表
        listView = (ListView) findViewById(R.id.listviewx);
        // 为列表定制一个适配器
         adapter = new BookmarkAdapter(this, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BookmarksItemClickListener(this));

    }
}
