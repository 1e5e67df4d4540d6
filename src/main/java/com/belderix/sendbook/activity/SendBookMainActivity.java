/*
 * Shows the send-book flow from intent extras: onPostResume picks either the pop-up fragment or
 * the list fragment from an entry value. showSendBookPop finishes the activity with a toast when
 * the book's format is rejected, or when the book is not downloaded and getAddedFrom() is 2.
 * Download events arriving at onEventMainThread update the progress map on mApp and push it to the
 * list fragment through the IBookDownloadStatus callback, which is set only when the list fragment
 * is shown.
 */
package com.belderix.sendbook.activity;

import android.os.Bundle;
import android.view.View;

import com.belderix.iydcore.event.download.DownloadEvent;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.ToastUtil;
import com.belderix.sendbook.R;
import com.belderix.sendbook.fragment.SendBookListFragment;
import com.belderix.sendbook.fragment.SendBookPopFragment;
import com.belderix.sendbook.util.BookSender;

import java.util.List;

public class SendBookMainActivity extends IydBaseActivity {

    //本地图书未下载时记录，needDownloadBook为待下载的图书
    private boolean needDownloadBookFirst;
    private Book needDownloadBook;
    private List<Book> allBookList;
    private View rootView;
    private SendBookMainActivity$IBookDownloadStatus bookDownloadFragmentControl;//用于设置SENDBOOKLIST的进度条


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laucher);
        rootView = findViewById(R.id.sendbook_container);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }


    /**
     * 用于接收图书下载的提示消息
     */
    public void onEventMainThread(final DownloadEvent event) {
        // Only events with index 0 are handled, and only tags 0, 1, 2 and 5; all others are
        // ignored. Tag 1 passes 101 and tag 2 passes -1, both outside 0 to 99, so refreshProgress
        // removes the book's entry; tag 0 stores 0 and tag 5 stores the event's progress.
        switch (event.tag) {
            case 0: {
                if (event.index == 0) {
                    refreshProgress(event.id, 0);
                }
                break;
            }
            case 1: {
                if (event.index == 0) {
                    refreshProgress(event.id, 101);
                }
                break;
            }
            case 2: {
                if (event.index == 0) {
                    refreshProgress(event.id, -1);
                    //下载出错后释放dialog
                    dismissLoadingDialog();
                }
                break;
            }
            case 5: {
                if (event.index == 0) {
                    refreshProgress(event.id, event.progress);
                }
                break;
            }
        }
    }

    /**
     * 刷新进度保存入mApp的进度Map,使用ConcurrentHashMap保证线程的安全性
     */
    private void refreshProgress(String id, int progress) {
        // A null id changes nothing. Values 0 to 99 are stored under the id; any other value, such
        // as 100, 101 or -1, removes the entry. The whole map is then handed to the list fragment
        // if one is registered.
        if (id != null) {
            if (progress >= 0 && progress < 100) {
                mApp.getProgressMap().put(id, progress);
            } else {
                mApp.getProgressMap().remove(id);
            }
            if (bookDownloadFragmentControl != null) {
                bookDownloadFragmentControl.onSetProgressmap(mApp.getProgressMap());
            }
        }
    }


    //主入口，如果格式不支持或图书没下载，直接finish，否则展示SendBookPopFragment
    public void showSendBookPop(final Book book, boolean needPopSelf) {
        BookSender sendBook = new BookSender(mApp);
        //判断是否合法
        if (!sendBook.isLeagelFormatBook(book)) {
            ToastUtil.show(mApp, "送书暂不支持此格式文件");
            finish();
            return;
        }
        //判断当前是否已下载，没有下载下载后再送
        if (!book.getDownloaded() && book.getAddedFrom() == 2) {
            needDownloadBookFirst = true;
            needDownloadBook = book;
            ToastUtil.show(getApplication(), "上传书籍请先下载，再进行送书");
            finish();
            return;
        }
        // needPopSelf is passed both to showIydFragment and to the fragment's own arguments, next
        // to the book.
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        bundle.putBoolean("need_pop_self", needPopSelf);
        showIydFragment(SendBookPopFragment.class,
                "SendBookPopFragment", needPopSelf, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Needs extras with "entry" and "book". An unknown entry shows nothing. The fragment is
        // shown once: resuming (e.g. back from the mail app) keeps the one that is there.
        if (getFragment("SendBookPopFragment") != null || getFragment("SendBookListFragment") != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        Book book = (Book) bundle.getSerializable("book");
        String s = bundle.getString("entry");
        if ("send_book_pop".equals(s)) {
            showSendBookPop(book, false);
        } else if ("send_book_list_view".equals(s)) {
            showIydFragment(SendBookListFragment.class,
                    "SendBookListFragment", false, bundle);
            // The commit is run first so the fragment exists. The cast needs
            // SendBookListFragment to implement IBookDownloadStatus.
            getSupportFragmentManager().executePendingTransactions();
            bookDownloadFragmentControl = (SendBookMainActivity$IBookDownloadStatus) getFragment("SendBookListFragment");
        }
    }

    /**
     * Shows a confirm dialog anchored to the given view, naming the book and asking whether to
     * download it before sending.
     */
    private void showDownloadpop(Book book, View anchor) {
        String message = "图书《" + book.getBookName() + "》未下载，下载后才能赠送好友，现在下载？";
        final ConfirmDialog dialog = new ConfirmDialog(this, this,
                anchor, "提示", message, false, false, "", book);
        dialog.show(0);
    }


    /**
     * overridePendingTransition has to come right after super.finish for the bottom slide to
     * replace the default closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        //底部退出
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

}
