/*
 * Dialog-sized activity that downloads one book into its own folder and shows progress. onCreate
 * reads the type, url, path and bookname extras. If the book file already exists, it is added to
 * the shelf and the screen closes. Otherwise one step of a multi-step layout is shown, widened to
 * 90% of the display, and startDownload runs a DownloadTask whose callback gets the same type and
 * folder. Retry and cancel are handled by listener objects that receive this activity.
 */
package com.miverel.user;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookShelfManager;
import com.miverel.util.net.HttpRequester;

import java.io.File;

public class DownLoadData extends Activity {
    Button retryButton;
    private Button cancelButton;
    ProgressBar progressBar;
    TextView statusText;

    int type;
    /**
     * Holds the requester returned by the latest startDownload call.
     */
    HttpRequester request;
    String url;
    String bookName;
    String path;

    /**
     * Resets the view for a new attempt (progress 0, retry disabled, status text set). It then
     * starts a task whose callback receives this type and folder, and keeps the requester it
     * returns.
     */
    final void startDownload(String url, String path, int type) {
        progressBar.setProgress(0);
        retryButton.setEnabled(false);
        statusText.setText("联网中...");
        DownloadTask task = new DownloadTask(this, url, path, type);
        task.setCallback(new DownloadCallback(this, type, path));
        request = task.start();
    }

    @SuppressWarnings("unchecked")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the 90% width for the new display size; e.g. a 1280-pixel-wide display gives
        // 1152. 17 is Gravity.CENTER.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(params);
        getWindow().setGravity(17);

    }

    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        url = bundle.getString("url");
        path = bundle.getString("path");
        bookName = bundle.getString("bookname");
        // The expected book file is bookname inside a folder of the same name; e.g. path /books/
        // and name A give /books/A/A, so path must end with a separator.
        String bookpath = path + bookName + "/" + bookName;
        File file = new File(bookpath);
        // an already downloaded book is only added to the shelf
        if (file.exists()) {
            Toast.makeText(DownLoadData.this, "该图书已存在", Toast.LENGTH_LONG).show();
            BookShelfManager bsm = BookShelfManager.getInstance(DownLoadData.this);
            bsm.addBook(bookpath);
            finish();
        } else {
            // For type 2, a leftover .temp file in the book folder is removed before the download
            // starts.
            if (type == 2) {
                file = new File(path + bookName + "/" + ".temp");
                if (file.exists()) {
                    file.delete();
                }
            }
            setContentView(R.layout.bookcity_downloadbook);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            // Width is 90% of the display width, truncated to int; e.g. 720 pixels gives 648.
            layoutparams.width = (int) (display.getWidth() * 0.9);
            getWindow().setAttributes(layoutparams);
            getWindow().setGravity(17);
            CheckBox checkBox = (CheckBox) findViewById(R.id.CheckBox01);
            // 8 is View.GONE and 0 is View.VISIBLE. Only the fourth step's layout, which holds the
            // progress bar, status text and retry and cancel buttons, stays shown.
            checkBox.setVisibility(8);
            LinearLayout layout1 = (LinearLayout) findViewById(R.id.LinearLayout01);
            LinearLayout layout2 = (LinearLayout) findViewById(R.id.LinearLayout02);
            LinearLayout layout3 = (LinearLayout) findViewById(R.id.LinearLayout03);
            LinearLayout layout4 = (LinearLayout) findViewById(R.id.LinearLayout04);
            LinearLayout layout5 = (LinearLayout) findViewById(R.id.LinearLayout05);
            LinearLayout layout6 = (LinearLayout) findViewById(R.id.LinearLayout06);
            layout1.setVisibility(8);
            layout2.setVisibility(8);
            layout3.setVisibility(8);
            layout5.setVisibility(8);
            layout6.setVisibility(8);
            layout4.setVisibility(0);
            progressBar = (ProgressBar) findViewById(R.id.ProgressBar_step4);
            statusText = (TextView) findViewById(R.id.alertTitle_step4);
            retryButton = (Button) findViewById(R.id.button_step4_retry);
            cancelButton = (Button) findViewById(R.id.button_step4_cancle);
            // Progress is reported on a 0 to 100 scale.
            progressBar.setMax(100);
            retryButton.setOnClickListener(new DownloadRetryClickListener(this));
            cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
            // The download folder is path plus bookname plus a separator, the same folder that was
            // checked above.
            startDownload(url, path + bookName + "/", type);
        }
    }

}
