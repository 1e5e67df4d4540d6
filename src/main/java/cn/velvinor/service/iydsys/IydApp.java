package cn.velvinor.service.iydsys;

import com.belderix.iyd.application.IydVenusApp;

/**
 * The cn.velvinor generation's Application type. onCreate sets the two statics that the rest of
 * the app reads right after super.onCreate(): the running Application and its settings store.
 */
public class IydApp extends IydVenusApp {
    public static IydApp app;
    public static IydSysService sysService;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        sysService = new IydSysService(this);
    }
}
