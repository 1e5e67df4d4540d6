package cn.velvinor.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.R;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.ui.shelf.DetialShelfView;
import cn.velvinor.ui.shelf.ShelfDataHelper;
import cn.velvinor.user.UserManager;
import cn.velvinor.webview.CustomClientToWeb;

/**
 * What the three member shelves share: their books (the member table, CmBookProvider, in the
 * shelf category that the four tabs choose), the tab clicks, letter jumps and the member page.
 */
final class MemberShelves {
    /** Loader messages to a member shelf's handler: obj = the loaded List of books. */
    static final int MSG_LOADED = 1;
    static final String MEMBER_URL = "http://s.bookstore.example/mobile/reader/bs/apply/member";

    private MemberShelves() {
    }

    /** The shelf category of each tab: recent, all, uploaded, downloaded. */
    static String tabCategory(Context context, int tab) {
        switch (tab) {
            case 0:
                return context.getString(R.string.category_recent);
            case 1:
                return context.getString(R.string.longpress);
            case 2:
                return context.getString(R.string.category_upload);
            default:
                return context.getString(R.string.preferences);
        }
    }

    /** The member books of the category. */
    static List<BookItem> loadBooks(Context context, String category) {
        List<BookItem> books = ShelfDataHelper.loadBooks(context, category, new CmBookProvider());
        return books == null ? new ArrayList<BookItem>() : books;
    }

    /** The books of the current category, from a loader thread to the shelf's handler. */
    static void load(final Context context, final android.os.Handler handler, final String category) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BookItem> books = loadBooks(context, category == null ? UserManager.getCurrentCategory() : category);
                handler.obtainMessage(MSG_LOADED, books).sendToTarget();
            }
        }, "member-shelf").start();
    }

    static void replace(List items, Object loaded) {
        items.clear();
        if (loaded instanceof List) {
            items.addAll((List) loaded);
        }
    }

    /**
     * A tab was tapped: it is highlighted, its category becomes the shelf category and the member
     * page shows it (or, without the page, the shelf reloads itself).
     */
    static void onTab(View shelf, Context context, View tab, int index) {
        if (shelf instanceof MemberGridViewShelf) {
            ((MemberGridViewShelf) shelf).highlightTab(context, tab);
        } else if (shelf instanceof MemberListViewShelf) {
            ((MemberListViewShelf) shelf).highlightTab(context, tab);
        } else if (shelf instanceof MemberLastReadListViewShelf) {
            ((MemberLastReadListViewShelf) shelf).highlightTab(context, tab);
        }
        UserManager.setShelfGroup(tabCategory(context, index));
        if (DetialShelfView.instance != null) {
            DetialShelfView.instance.refreshShelf(true);
        } else if (shelf instanceof MemberGridViewShelf) {
            ((MemberGridViewShelf) shelf).loadData();
        } else if (shelf instanceof MemberListViewShelf) {
            ((MemberListViewShelf) shelf).loadData();
        } else if (shelf instanceof MemberLastReadListViewShelf) {
            ((MemberLastReadListViewShelf) shelf).loadData();
        }
    }

    /** Scrolls the list to the first book of the letter; a row holds perRow books. */
    static void jumpToLetter(ListView list, List books, String letter, int perRow) {
        int index = ShelfDataHelper.indexOfLetter(books, letter);
        if (index >= 0) {
            list.setSelection(index / perRow + list.getHeaderViewsCount());
        }
    }

    /** Long press on the book at position: the shelf's listener (the member page) decides. */
    static boolean longPress(ShelfListener listener, List books, int position) {
        if (listener == null || position < 0 || position >= books.size()) {
            return false;
        }
        listener.onBookLongClick((BookItem) books.get(position));
        return true;
    }

    /** The recharge footer: the member page (apply for membership) in the web container. */
    static void openMemberPage(Context context) {
        String config;
        try {
            JSONObject json = new JSONObject();
            json.put("screenId", "normal");
            json.put("screenType", "button");
            json.put("screenDel", "none");
            json.put("closeConf", "false");
            json.put("title", "会员");
            json.put("url", MEMBER_URL + "?ref=member_shelf");
            json.put("buttons", new JSONArray());
            config = json.toString();
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent(context, CustomClientToWeb.class);
        Bundle bundle = new Bundle();
        bundle.putString("jsonInfo", config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
