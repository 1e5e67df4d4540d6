/*
 * Sets up app-wide services when the application process starts and shares them through static
 * fields. After super.onCreate it publishes itself and the parent's app and system service, then
 * sets up logging, configuration, the image loader, push registration and the WeChat API, and
 * finally posts an init event. It also keeps the user login state in the "dialog_msg" preferences
 * and broadcasts each change inside the package. It hands out three lazily created single-thread
 * executors and starts access-token requests that report to one shared static handler. The statics
 * stay null until onCreate has run.
 */
package cn.velvinor.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.velvinor.service.common.ConfigManager;
import cn.velvinor.service.common.LogService;
import cn.velvinor.service.iydsys.IydApp;
import cn.velvinor.service.iydsys.IydSysService;
import cn.velvinor.service.updatemgr.UpdateMgr;
import cn.velvinor.service.xingepush.XingePushManager;
import cn.velvinor.user.UserManager;

import com.belderix.iydcore.event.cm.InitCmEvent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeldeRixApp extends IydApp {
    public static IydApp iydApp;
    public static BeldeRixApp instance;
    public static IydSysService iydSysService;
    public static boolean debugEnabled = true;
    public static boolean logEnabled = true;
    public static LogService logService;
    private ExecutorService executor = null;
    private ExecutorService secondaryExecutor = null;
    private ExecutorService tertiaryExecutor = null;
    /**
     * One shared handler, passed to every access token task that requestAccessToken starts.
     */
    static Handler mainHandler = new MainHandler();
    private static UpdateMgr mUpdateMgr;

    static void runAccessTokenTask(HashMap<String, String> params, Action message, Handler handler) {
        new AccessTokenTask(message, params, handler).start();
    }

    /**
     * The configuration uses thread priority 3 and keeps only one in-memory size per image. It
     * names disk cache files by MD5 and processes the queue LIFO, so the newest requests load
     * first. Images come through a custom downloader. init must run before any image is displayed,
     * which is why onCreate calls this.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new ImageLoaderConfigListener(context)).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * commit writes synchronously. getUserState reads the same file and key, and returns 1 when
     * nothing has been stored yet.
     */
    private void saveUserState(int code) {
        SharedPreferences.Editor editor = getSharedPreferences("dialog_msg", Context.MODE_PRIVATE).edit();
        editor.putInt("user_state", code);
        editor.commit();
    }

    public static BeldeRixApp getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one UpdateMgr. It returns null while
     * iydApp is unset, that is before onCreate, and tries again on the next call.
     */
    public static synchronized UpdateMgr getUpdateMgr() {
        if (mUpdateMgr == null && iydApp != null) {
            mUpdateMgr = UpdateMgr.getInstance(iydApp);
        }
        return mUpdateMgr;
    }

    public static void requestAccessToken() {
        // The user id serves as both uid and nickname. The account is the same id with a fixed
        // domain suffix appended.
        HashMap<String, String> params = new HashMap<String, String>();
        String user = UserManager.getUSER();
        String acc = user + "@obletec.com";
        params.put("uid", user);
        params.put("account", acc);
        params.put("nickname", user);
        runAccessTokenTask(params, Action.access_token, mainHandler);
    }

    public static void clearSsoAuthInfo() {
        ObleTec.getInstance().clearSSOAuthenticationInfo();
    }

    /**
     * 设置用户登陆状态
     */
    public void setUserState(int state) {
        // The state is saved before the broadcast, so receivers that call getUserState already see
        // the new value. setPackage keeps delivery inside this app.
        saveUserState(state);
        Intent i = new Intent();
        i.setPackage(getPackageName());
        i.setAction(IydBaseActivity.ACTION_USER_STATE_CHANGE);
        sendBroadcast(i);
    }

    public int getScreenWidth() {
        // The metrics are read from the default display on every call, so the width follows the
        // current orientation.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getUserState() {
        SharedPreferences pref = getSharedPreferences("dialog_msg", Context.MODE_PRIVATE);
        return pref.getInt("user_state", 1);
    }

    /**
     * Each of the three getters makes its own single-thread executor, so tasks given to one getter
     * run one at a time in order, independently of the other two. A shut-down executor is replaced
     * with a new one rather than returned.
     */
    public ExecutorService getExecutor() {
        if(executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if(executor.isShutdown()) {
            executor = null;
            executor = Executors.newSingleThreadExecutor();
        }

        return executor;
    }

    public ExecutorService getSecondaryExecutor() {
        if(secondaryExecutor == null) {
            secondaryExecutor = Executors.newSingleThreadExecutor();
        }
        if(secondaryExecutor.isShutdown()) {
            secondaryExecutor = null;
            secondaryExecutor = Executors.newSingleThreadExecutor();
        }

        return secondaryExecutor;
    }

    public ExecutorService getTertiaryExecutor() {
        if(tertiaryExecutor == null) {
            tertiaryExecutor = Executors.newSingleThreadExecutor();
        }
        if(tertiaryExecutor.isShutdown()) {
            tertiaryExecutor = null;
            tertiaryExecutor = Executors.newSingleThreadExecutor();
        }

        return tertiaryExecutor;
    }

    public int dpToPx(float dp) {
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel. With density 1.5 and 11 dp,
        // 16.5 + 0.5 = 17.0 gives 17.
        return (int) ((metrics.density * dp) + 0.5f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Copies IydApp.app and IydApp.sysService as they stand after super.onCreate, so other
        // classes can reach them through these statics.
        iydApp = IydApp.app;
        iydSysService = IydApp.sysService;
        logService = new LogService(this);

        // 应用启动是否需要检测日志模块
        LogService.setLogModule(logService.getConfig("logmodule"));
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.init(this);

        // Initialised here, before any activity can request an image.
        initImageLoader(this);
        XingePushManager.register(getApplicationContext());

        final IWXAPI api = WXAPIFactory.createWXAPI(iydApp, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The actions are created and the statics set: InitCMAction sets the CM SDK up and signs the user in.
        getEventBus().post(new InitCmEvent(this));
    }
}
