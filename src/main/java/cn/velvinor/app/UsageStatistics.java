package cn.velvinor.app;

import android.net.Uri;

import cn.velvinor.service.iydsys.IydApp;
import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;

/**
 * Usage statistics of one run of the main screen: start marks its beginning, stop(reason) sends
 * its length in seconds and the reason (101 = exit) to the statistics server.
 */
public class UsageStatistics {
    static final String STATISTICS_URL = "http://s.reader.example/mobile/reader/statistics";
    private long startTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop(int reason) {
        if (startTime == 0L || IydApp.app == null || !AppConfig.isAvailable()) {
            return;
        }
        long seconds = (System.currentTimeMillis() - startTime) / 1000L;
        startTime = 0L;
        String url = STATISTICS_URL + "?counter_id=" + Uri.encode("com.belderix.reader.session") + "&duration="
                + seconds + "&reason=" + reason + "&" + NetworkUtil.getCommonParams(IydApp.app, null);
        new JfqNetService(IydApp.app, null).request(url, reason);
    }
}
