package cn.velvinor.zxing.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.start.TestServer;
import cn.velvinor.widget.WebUseActivity;
import cn.velvinor.zxing.MipcaActivityCapture;
import cn.velvinor.zxing.MipcaResultActivity;
import cn.velvinor.zxing.ReadingSettingsManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.miverel.sunshinereader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The barcode scanner and what a scanned code leads to. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    static {
        TestServer.ensureStarted();
    }

    @After
    public void forgetMedia() {
        ShadowMediaPlayer.resetStaticState();
    }

    /** An NV21 preview frame of the camera's size showing the EAN-13 barcode of code, centred. */
    private static byte[] frame(String code, Point size) throws Exception {
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, size.x * 3 / 4, size.y / 3);
        byte[] nv21 = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        int left = (size.x - bars.getWidth()) / 2;
        int top = (size.y - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    nv21[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void aScannedIsbnBeepsVibratesAndOpensItsBookPage() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        List<ShadowMediaPlayer> beeps = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(shadow));
        ActivityController<MipcaActivityCapture> controller =
                Robolectric.buildActivity(MipcaActivityCapture.class, new Intent()).setup();
        MipcaActivityCapture scanner = controller.get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        CameraManager camera = CameraManager.get();
        assertTrue(shadowOf(camera.camera).isPreviewing());

        shadowOf(camera.camera).invokePreviewCallback(frame("9780306406157", camera.getPreviewSize()));
        assertTrue(until(scanner::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("9780306406157", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(Arrays.asList(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
                .contains(beeps.get(0).getState()));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());

        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MipcaResultActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("type", -1));
        MipcaResultActivity result = Robolectric.buildActivity(MipcaResultActivity.class, page).setup().get();
        assertTrue(shadowOf(result.webView).getLastLoadedUrl().startsWith(
                ServerSetting.apply("http://s.bookstore.example/mobile/reader/bs/isbn/book?isbn=9780306406157&")));

        controller.pause();
        assertNull(camera.camera);
    }

    @Test
    public void anIsbnTenALinkAndPlainTextEachGoWhereTheyBelong() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadingSettingsManager manager = new ReadingSettingsManager(host);
        manager.handleScanResult("7-02-000220-X");
        Intent isbn = shadowOf(host).getNextStartedActivity();
        assertEquals("702000220X", isbn.getStringExtra("isbn"));

        manager.handleScanResult("belderix://app?action=open_book&bookid=3");
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(WebUseActivity.class.getName(), host.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        manager.handleScanResult("978030640615");
        assertEquals("978030640615", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
