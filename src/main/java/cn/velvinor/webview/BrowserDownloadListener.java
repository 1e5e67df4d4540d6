package cn.velvinor.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/** A download link in a WebPageActivity page is handed to the system (the browser downloads it). */
class BrowserDownloadListener implements DownloadListener {
    private final WebPageActivity activity;

    BrowserDownloadListener(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeText("无法下载该文件", Toast.LENGTH_SHORT).show();
        }
    }
}
