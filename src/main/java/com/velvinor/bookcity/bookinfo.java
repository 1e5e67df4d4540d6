package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinor.iyd.ActivityTracker;
import com.velvinor.iyd.ReaderImageView;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookInfo;
import com.velvinor.util.net.NetRequest;

import org.json.JSONObject;

import java.io.File;

import cn.velvinor.service.net.ServerSetting;

/**
 * The book detail screen. The book comes as the extra "bookinfo" (a book city list row) or by
 * "bookid" (its detail is asked of the server, tag 13; the shelf's record shows meanwhile); a
 * web page of the book (extras url, or catalogueUrl when goCategory is set) shows under it, titled
 * bookname. From here the book is read (opened when it is on the device, else its first pack is
 * fetched: BookDownLoad), downloaded whole (BookDownLoad, in the background when the server says
 * so), downloaded by the wizard (DownloadBook), voted for (VoteBallot); the cover opens large and
 * the book city opens (shujia_new).
 */
public class bookinfo extends Activity {
    BookInfo book;
    String bookId;
    NetRequest request;
    TextView nameView;
    TextView authorView;
    TextView stateView;
    TextView summaryView;
    ImageView coverView;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NetRequest.SUCCEED && msg.arg1 == 13) {
                try {
                    BookInfo detail = BookCityApi.parseBook(new JSONObject(new String((byte[]) msg.obj)));
                    if (!TextUtils.isEmpty(detail.bookId)) {
                        book = detail;
                        show();
                    }
                } catch (Exception e) {
                    // no detail: what is shown stays
                }
            } else if (msg.what == NetRequest.SUCCEED && msg.arg1 == 11) {
                showCover();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.init(this);
        ActivityTracker.add(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookinfo);
        nameView = (TextView) findViewById(R.id.bookinfo_name);
        authorView = (TextView) findViewById(R.id.bookinfo_author);
        stateView = (TextView) findViewById(R.id.bookinfo_state);
        summaryView = (TextView) findViewById(R.id.bookinfo_summary);
        coverView = (ImageView) findViewById(R.id.bookinfo_cover);
        request = new NetRequest(this, handler);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        book = (BookInfo) extras.getSerializable("bookinfo");
        bookId = book != null ? book.bookId : extras.getString("bookid");
        if (!TextUtils.isEmpty(extras.getString("bookname"))) {
            setTitle(extras.getString("bookname"));
        }
        if (book == null && bookId != null) {
            book = BookDownLoad.queryBookInfo(this, bookId);
        }
        if (bookId != null && !"-1-1".equals(bookId)) {
            request.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildBookDetailRequest(bookId), 13);
        }
        show();
        WebView webView = (WebView) findViewById(R.id.bookinfo_web);
        webView.setWebViewClient(new WebViewClient());
        String url = extras.getBoolean("goCategory", false) ? extras.getString("catalogueUrl") : extras.getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ServerSetting.apply(url));
        } else {
            webView.setVisibility(View.GONE);
        }
        findViewById(R.id.bookinfo_read).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                read();
            }
        });
        findViewById(R.id.bookinfo_whole).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                download("all");
            }
        });
        findViewById(R.id.bookinfo_wizard).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bookId != null) {
                    Intent intent = new Intent(bookinfo.this, DownloadBook.class).putExtra("bookid", bookId);
                    if (book != null) {
                        intent.putExtra("bookinfo", book);
                    }
                    startActivityForResult(intent, 1);
                }
            }
        });
        findViewById(R.id.bookinfo_vote).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(bookinfo.this, VoteBallot.class).putExtra("bookid", bookId));
            }
        });
        findViewById(R.id.bookinfo_city).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(bookinfo.this, shujia_new.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        coverView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String path = coverPath();
                if (path != null && new File(path).isFile()) {
                    startActivity(new Intent(bookinfo.this, ReaderImageView.class).putExtra("imgPath", path));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        request.cancel();
        super.onDestroy();
        ActivityTracker.remove(this);
    }

    final void show() {
        if (book == null) {
            nameView.setText(bookId == null ? "" : "加载中…");
            return;
        }
        nameView.setText(book.bookName);
        authorView.setText(book.author);
        stateView.setText((book.status == null ? "" : book.status)
                + (TextUtils.isEmpty(book.lastChapter) ? "" : "  最新：" + book.lastChapter)
                + (book.ticketsNum > 0 ? "  " + book.ticketsNum + "票" : ""));
        summaryView.setText(book.summary);
        showCover();
        String url = book.previewUrl != null && book.previewUrl.length() > 0 ? book.previewUrl : book.coverUrl;
        CoverFiles covers = CoverFiles.getInstance(this);
        if (url != null && url.length() > 0 && !covers.isCached(url)) {
            request.send(url, 11, covers.getLetters(url));
        }
    }

    private String coverPath() {
        if (book == null) {
            return null;
        }
        String url = book.previewUrl != null && book.previewUrl.length() > 0 ? book.previewUrl : book.coverUrl;
        return url == null || url.length() == 0 ? null : CoverFiles.getInstance(this).getLetters(url);
    }

    final void showCover() {
        String path = coverPath();
        Bitmap cover = path == null ? null : CoverFiles.loadBitmap(path);
        if (cover != null) {
            coverView.setImageBitmap(cover);
        } else {
            coverView.setImageResource(R.drawable.cover_default);
        }
    }

    /** Opens the book when its chapters are on the device, else fetches its first pack. */
    final void read() {
        if (bookId == null) {
            return;
        }
        String dir = AppConfig.bookDir + bookId + ".iyd/";
        if (new File(dir, "list.iyd2").isFile()) {
            Intent intent = new Intent(this, Reader.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(dir));
            intent.putExtra("bookname", book == null ? null : book.bookName);
            intent.putExtra("origin", "interior");
            startActivity(intent);
        } else {
            download(book != null && book.packOrder == 1 ? "all" : "0");
        }
    }

    /** BookDownLoad for a pack ("0" the first one not on the device, "all" the whole book). */
    final void download(String packOrder) {
        if (bookId == null) {
            return;
        }
        Intent intent = new Intent(this, BookDownLoad.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("packorder", packOrder);
        if (book != null) {
            intent.putExtra("bookinfo", book);
        }
        startActivity(intent);
    }
}
