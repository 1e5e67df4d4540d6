package cn.velvinor.knowledge;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.velvinor.app.AppConfig;
import cn.velvinor.service.util.Md5Util;
import cn.velvinor.start.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge offline download: start, progress query, cancel. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeOfflineDownloadTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private ServiceController<KnowledgeOfflineDownload> start() {
        return Robolectric.buildService(KnowledgeOfflineDownload.class,
                new Intent(app, KnowledgeOfflineDownload.class)).create().startCommand(0, 1);
    }

    private List<Intent> reports(String status) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.velvinor.reader.BeldeRix.offlinedownload".equals(i.getAction())
                    && status.equals(i.getStringExtra("status"))) {
                found.add(i);
            }
        }
        return found;
    }

    @Test
    public void fetchesTheThreeListsAndEachEntrysFilesThenReportsSuccess() {
        start();
        assertNotNull(shadowOf(notifications).getNotification(369));
        assertTrue(until(() -> reports("success").size() == 1));
        Intent done = reports("success").get(0);
        // knowledge.json: two attention, two latest and two hot entries
        assertEquals(6, done.getIntExtra("total", 0));
        assertEquals(6, done.getIntExtra("downloaded", 0));
        String epub = "http://api.books.example/mobile/reader/bs/knowledge/file/103.epub";
        assertTrue(new File(AppConfig.CACHE_DIR + Md5Util.getMD5String(epub) + ".epub").isFile());
        assertEquals(6, reports("downloading").size());
    }

    @Test
    public void progressIsAnsweredWhileDownloadingAndCancelStopsTheDownload() {
        ServiceController<KnowledgeOfflineDownload> service = start();
        service.withIntent(new Intent("get_download_press")).startCommand(0, 2);
        assertEquals(1, reports("downloading").size());

        service.withIntent(new Intent("cancel").putExtra("isShowTip", false)).startCommand(0, 3);
        Intent cancelled = reports("cancel").get(0);
        assertEquals(false, cancelled.getBooleanExtra("isShowTip", true));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(369));
    }
}
