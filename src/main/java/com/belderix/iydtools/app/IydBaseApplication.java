package com.belderix.iydtools.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.IydHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * Application base of the com.belderix generation: the one EventBus that actions, screens and
 * receivers share, the main-thread Handler, the toast helper, the image loader and the HTTP client
 * (one OkHttp client, under the names the code asks for it by).
 */
public class IydBaseApplication extends ZLAndroidApplication {

    private static IydBaseApplication sInstance;

    private final EventBus mEventBus = new EventBus();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ToastUtil mToast = new ToastUtil();
    private IydHttpClient mHttpClient;
    private String mRef = "";
    private final ConcurrentHashMap<String, Integer> mProgressMap = new ConcurrentHashMap<String, Integer>();
    private StatisticsHandler mStatisticsHandler;

    /** The UIL singleton; BeldeRixApp configures it in onCreate. */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public IydBaseApplication() {
        sInstance = this;
    }

    /** The running application, for helpers that have no Context of their own. */
    public static IydBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEventBus.register(new BusTaskRunner());
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public ToastUtil getToast() {
        return mToast;
    }

    public synchronized IydHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new IydHttpClient(this);
        }
        return mHttpClient;
    }

    /** The same client as {@link #getHttpClient()}. */
    public IydHttpClient getNetManager() {
        return getHttpClient();
    }

    /** The same client as {@link #getHttpClient()}. */
    public IydHttpClient getHttpManager() {
        return getHttpClient();
    }

    /** The same client as {@link #getHttpClient()}. */
    public IydHttpClient getNetClient() {
        return getHttpClient();
    }

    /** The same client as {@link #getHttpClient()}. */
    public RequestFactory getRequestFactory() {
        return getHttpClient();
    }

    /** Progress (0-99) of the book downloads running now, by book id; screens share it. */
    public ConcurrentHashMap<String, Integer> getProgressMap() {
        return mProgressMap;
    }

    /** Sends the app's counters to the statistics server. */
    public synchronized StatisticsHandler getStatisticsHandler() {
        if (mStatisticsHandler == null) {
            mStatisticsHandler = new StatisticsHandler(this);
        }
        return mStatisticsHandler;
    }

    /** Tags of the downloads that are running now. */
    public Set<String> getDownloadQueue() {
        return getHttpClient().getDownloadQueue();
    }

    /** Where the user came from (the screen last shown), sent with statistics and page requests. */
    public String getRef() {
        return mRef;
    }

    void setRef(String ref) {
        mRef = ref == null ? "" : ref;
    }

    /**
     * A page asked to be taken to this address when the user leaves it: open it in the web screen.
     */
    public void handleBackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, com.belderix.iydcore.webview.CustomWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isFullUrl", true);
        intent.putExtra("ref", mRef);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs the work that actions hand to the bus: TaskEvent on a worker thread, CallbackEvent on the
     * main thread.
     */
    public static class BusTaskRunner {

        public void onEventAsync(TaskEvent event) {
            if (event.task != null) {
                event.task.run();
            }
        }

        public void onEventMainThread(CallbackEvent event) {
            if (event.callback != null) {
                event.callback.run();
            }
        }
    }
}
