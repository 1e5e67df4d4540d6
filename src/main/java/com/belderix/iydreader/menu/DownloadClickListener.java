package com.belderix.iydreader.menu;

import android.view.View;

import com.belderix.iydcore.event.download.FontDownloadEvent;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.FileResponseHandler;
import com.belderix.iydtools.net.IydHttpClient;

import java.io.File;

import de.greenrobot.event.EventBus;
import okhttp3.Headers;

/**
 * A font row's download button: fetches the font file (FontFragment.FONT_URLS) to its place
 * (FONT_DOWNLOAD_PATH) and tells of it with FontDownloadEvents whose id is the row's font number:
 * started, progress, done or failed. A font that is downloading already is not asked for again.
 */
class DownloadClickListener implements View.OnClickListener {

    private final FontFragment.FontAdapter adapter;
    private final int position;

    DownloadClickListener(FontFragment.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position < 1 || position > FontFragment.FONT_URLS.length) {
            return;
        }
        IydBaseApplication app = IydBaseApplication.getInstance();
        IydHttpClient client = app.getHttpClient();
        final String id = String.valueOf(position);
        String tag = "font_" + id;
        if (client.isRequesting(tag)) {
            return;
        }
        final EventBus bus = app.getEventBus();
        bus.post(new FontDownloadEvent(FontDownloadEvent.TAG_REQUEST, id));
        client.download(FontFragment.FONT_URLS[position - 1], FontFragment.class, tag, null, false,
                new FileResponseHandler(FontFragment.FONT_DOWNLOAD_PATH[position - 1], true, null) {
                    @Override
                    public void onProgress(int percent) {
                        FontDownloadEvent event = new FontDownloadEvent(FontDownloadEvent.TAG_PROGRESS, id);
                        event.progress = percent;
                        bus.post(event);
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, File file) {
                        bus.post(new FontDownloadEvent(FontDownloadEvent.TAG_SUCCESS, id));
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Throwable throwable) {
                        bus.post(new FontDownloadEvent(FontDownloadEvent.TAG_FAIL, id));
                    }
                });
    }
}
