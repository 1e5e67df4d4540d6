/*
 * Screen that asks the server for updates to the books on the shelf. onCreate shows a waiting
 * status text and binds an adapter to the shared items list. It then empties the list and sends
 * one request whose parameters are built from the shelf's book list. The reply goes to the handler
 * made in the constructor.
 */
package com.miverel.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookShelfManager;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.util.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class BookUpdateInfo extends Activity {
    public static boolean shouldRefresh = true;
    LinearLayout layout;
    TextView statusTextView;

    BookUpdateAdapter adapter;
    ListView bookHistoryListView;
    /**
     * Raw list shared with the adapter; it is changed in place and the adapter is then notified,
     * so the adapter keeps seeing the same list object.
     */
    List items = new ArrayList();
    final int requestCode = 0x48;

    HttpRequester request;

    /**
     * Built in the constructor, so it already exists when onCreate passes it to the HttpRequester.
     */
    private final Handler handler;

    public BookUpdateInfo() {
        handler = new BookUpdateHandler(this);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_history);
        bookHistoryListView = (ListView) findViewById(R.id.List_userhistory);

        adapter = new BookUpdateAdapter(this, items);
        bookHistoryListView.setAdapter(adapter);
        bookHistoryListView.setClickable(false);

        statusTextView = (TextView) findViewById(R.id.Text_history);
        statusTextView.setVisibility(View.VISIBLE);
        statusTextView.setText("正在更新请稍候...");

        bookHistoryListView.setVisibility(View.GONE);

        layout = (LinearLayout) findViewById(R.id.LinearLayout02);
        layout.setVisibility(View.GONE);


        bookHistoryListView = (ListView) findViewById(R.id.List_userhistory);

        bookHistoryListView.setVisibility(View.VISIBLE);

        // Clears any earlier rows and refreshes the list, so it shows empty until the reply
        // arrives.
        if (items != null) {
            items.clear();
        }
        adapter.notifyDataSetChanged();
        if (request == null)
            request = new HttpRequester(this, handler);
        // the result arrives in the handler with request id 0
        request.sendRequest("http://z.reader-service.example/mobile/serverx/android/5.5",
                AppConfig.buildUpdateParams(BookShelfManager.getInstance(this).getShelfBooks()), 0);
    }

}
