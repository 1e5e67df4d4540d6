package cn.velvinor.dlwholebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookdownload.BookDownLoadUtil;
import cn.velvinor.bookdownload.BookDownloadService;
import cn.velvinor.member.MemberInfo;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * The offline whole-book screen (离线全本), opened by BookDownloadService (extra bookId) once the
 * whole book is paid for. Its button downloads the whole book; the download's progress and result
 * come back through mDownloadHashMap.
 */
public class dlwholebookActivity extends IydBaseActivity {
    String bookId;
    TextView stateView;
    Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("bookId");
        BookItem item = new BookProvider().queryBook(this, bookId, UserManager.getUSER());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(item != null && item.name != null ? item.name : bookId);
        stateView = new TextView(this);
        downloadButton = new Button(this);
        downloadButton.setText("下载全本");
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        root.addView(title);
        root.addView(stateView);
        root.addView(downloadButton);
        setContentView(root);

        mDownloadHashMap.put(bookId, new StateHandler(this));
        if (BookDownLoadUtil.isDownloading(bookId)) {
            showState("正在下载", false);
        } else if (BookDownLoadUtil.isDownloaded(bookId)) {
            showState("已下载", false);
        } else {
            showState("", true);
        }
    }

    @Override
    protected void onDestroy() {
        mDownloadHashMap.remove(bookId);
        super.onDestroy();
    }

    void startDownload() {
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        bundle.putBoolean("getbookinfo", true);
        bundle.putBoolean("mIsAllChapterDownload", true);
        bundle.putInt("work_dir", MemberInfo.getMemberInfo(UserManager.getUSER()).isMember ? 1 : 0);
        Intent intent = new Intent(this, BookDownloadService.class);
        intent.putExtras(bundle);
        startService(intent);
        showState("正在下载", false);
    }

    void showState(String state, boolean canDownload) {
        stateView.setText(state);
        downloadButton.setEnabled(canDownload);
    }

    /** The download's broadcasts for this book: what = status, arg1 = progress, obj = extras. */
    static class StateHandler extends Handler {
        private final dlwholebookActivity activity;

        StateHandler(dlwholebookActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                case 3:
                    activity.showState("正在下载 " + msg.arg1 + "%", false);
                    break;
                case 0:
                    activity.showState("下载完成", false);
                    break;
                case 1: {
                    String error = ((Bundle) msg.obj).getString("msg");
                    activity.showState(error == null ? "下载失败" : "下载失败 " + error, true);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
