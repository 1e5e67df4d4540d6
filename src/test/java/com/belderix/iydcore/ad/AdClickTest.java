package com.belderix.iydcore.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belderix.BusProbe;
import com.belderix.ad.base.AdLoadListener;
import com.belderix.ad.zheshu.ZheShuSplashAd;
import com.belderix.ad.zhimei.ZhiMeiAd;
import com.belderix.ad.zhimei.ZhiMeiAdData;
import com.belderix.iydcore.IydCMSdkBaseActivity;
import com.belderix.iydcore.R;
import com.belderix.iydcore.event.web.AdOpenEvent;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.adutils.AdAction;
import com.belderix.iydtools.utils.PathUtils;

import cn.velvinor.service.net.ServerSetting;
import cn.velvinor.start.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ZheShu splash ad, ad clicks through AdActionFactory's handlers, and
 * the tracking calls (NotifyThirdServer: one url after the other, at most four tries each;
 * NotifyThirdServerBatch: all at once). The stand-in server lists the tracking calls it got.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
    static {
        TestServer.ensureStarted();
    }

    private static final String TRACK = "http://track.zheshu.example/track/";
    private final BusProbe probe = BusProbe.listen();
    private final IydCMSdkBaseActivity activity = Robolectric.buildActivity(IydCMSdkBaseActivity.class).setup().get();
    private final String run = "run=" + System.nanoTime();

    @Test
    public void splashAdShowsCountsDownAndSavesTheClickedAd() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> told = new ArrayList<String>();
        ZheShuSplashAd splash = new ZheShuSplashAd("slot", container, "test-agent");
        splash.init(activity, "kaiping", "place");
        splash.load(new AdLoadListener() {
            public void fail() { told.add("fail"); }
            public void onLoaded(View adView) { told.add("loaded"); }
            public void onClick(Bundle bundle) { told.add("click"); }
            public void close() { told.add("close"); }
        });
        assertTrue(until(() -> told.contains("loaded")));
        TextView time = (TextView) container.findViewById(R.id.remain_time_textview);
        assertEquals("跳过 3", time.getText().toString());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("跳过 2", time.getText().toString());
        assertTrue(until(() -> hits().contains("/track/show?id=zs1")));

        View image = container.findViewById(R.id.ad_image_view);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 7, 8, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(told.contains("click"));
        JSONObject clicked = new JSONObject(PrefUtil.getString(SPKey.KAIPING_AD_DATA, ""));
        assertEquals("zheshu", clicked.getString("adType"));
        assertEquals(5.0, clicked.getDouble("startX"), 0);
        ZheShuAd again = (ZheShuAd) ZheShuAdParser.createThirdAd("zheshu", clicked.getString("adData"), activity.getApp(), null);
        assertEquals("http://reader.example/mobile/webview/zheshu/zs1", again.getAd().clickUrl);
        assertEquals(1, again.getAd().clickType);
        assertTrue(until(() -> told.contains("close")));
        assertEquals("跳过 1", time.getText().toString());
        assertEquals("[loaded, click, close]", told.toString());
    }

    @Test
    public void pageClickOpensThePageAndReportsTheClickWithItsPlaceholdersFilled() throws Exception {
        ZheShuAd ad = zheShu(1, "http://reader.example/mobile/webview/zheshu/zs1", 3, TRACK + "click?id=zs1&sx=\"TOUCH_START_X\""
                + "&sy=\"TOUCH_START_Y\"&ex=\"TOUCH_END_X\"&ey=\"TOUCH_END_Y\"&cid=\"CLICK_ID\"&" + run);
        ad.setStartX(11);
        ad.setStartY(12);
        ad.setEndX(13);
        ad.setEndY(14);
        ad.setExtraValue("c-1");
        AdActionFactory.createAction(ad).onClick(ad, activity);
        assertEquals("http://reader.example/mobile/webview/zheshu/zs1",
                probe.of(AdOpenEvent.class).get(0).intent.getStringExtra("url"));
        assertTrue(until(() -> hits().contains("/track/click?id=zs1&sx=11&sy=12&ex=13&ey=14&cid=c-1&" + run)));
    }

    @Test
    public void downloadClickAsksForTheLinkDownloadsTheApkAndReportsIt() throws Exception {
        com.belderix.BusProbe.forgetFileProviderRoots();
        ZheShuAd ad = zheShu(2, "http://click.zheshu.example/click/zs2", 311, TRACK + "downloaded?id=zs2&cid=\"CLICK_ID\"&" + run);
        new ZheShuAdHandler().onClick(ad, activity);
        assertTrue(until(() -> {
            AlertDialog mobile = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (mobile != null && mobile.isShowing()) {
                mobile.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            return hits().stream().anyMatch(h -> h.startsWith("/track/downloaded?id=zs2&cid=") && h.endsWith(run));
        }));
        assertEquals(32, ad.getExtraValue().length());
        assertTrue(new File(PathUtils.getApkDownloadDir()).list().length > 0);
    }

    @Test
    public void nativeAdsGoToTheirNetworksHandlerAndOthersToNone() {
        ZhiMeiAdData data = new ZhiMeiAdData();
        data.deepLink = "iydtest://book/10001";
        data.clickTrackings = Arrays.asList(TRACK + "click?id=301&" + run);
        ZhiMeiAd ad = new ZhiMeiAd(data, IydCMSdkBaseActivity.class);
        AdActionFactory.createAction(ad).onClick(ad, activity);
        assertEquals("iydtest://book/10001", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(until(() -> hits().contains("/track/click?id=301&" + run)));
        assertNull(AdActionFactory.createAction(new AdAction() {
            public String getAdType() {
                return "other";
            }
        }));
    }

    @Test
    public void trackingTriesAUrlFourTimesThenSequentialStopsAndBatchGoesOn() {
        List<String> urls = Arrays.asList(TRACK + "show?id=nobody&" + run, TRACK + "show?id=zs1&" + run);
        boolean[] failed = {false};
        NotifyThirdServer sequential = new NotifyThirdServer(urls, activity.getApp());
        sequential.setListener(new NotifyListener() {
            public void onComplete() {
            }

            public void onFail() {
                failed[0] = true;
            }
        });
        sequential.notifyServers();
        assertTrue(until(() -> failed[0]));
        BusProbe.settle();
        assertEquals(Arrays.asList("404", "404", "404", "404"), callsOf(run));

        String batchRun = run + "b";
        new NotifyThirdServerBatch(Arrays.asList(TRACK + "show?id=nobody&" + batchRun, TRACK + "show?id=zs1&" + batchRun),
                activity.getApp()).notifyServers();
        assertTrue(until(() -> callsOf(batchRun).size() == 5));
        BusProbe.settle();
        assertEquals(5, callsOf(batchRun).size());
        assertTrue(hits().contains("/track/show?id=zs1&" + batchRun));
    }

    private ZheShuAd zheShu(int cta, String clickUrl, int event, String tracking) throws Exception {
        JSONObject json = new JSONObject().put("cu", clickUrl).put("cta", cta).put("dta", 2).put("trackingList",
                new JSONArray().put(new JSONObject().put("et", event).put("tku", new JSONArray().put(tracking))));
        return (ZheShuAd) ZheShuAdParser.createThirdAd("zheshu", json.toString(), activity.getApp(), IydCMSdkBaseActivity.class);
    }

    /** "404" or "ok" for each tracking call that carries the marker, in order. */
    private static List<String> callsOf(String marker) {
        List<String> calls = new ArrayList<String>();
        for (String h : hits()) {
            if (h.endsWith("&" + marker)) {
                calls.add(h.startsWith("404 ") ? "404" : "ok");
            }
        }
        return calls;
    }

    /** The tracking calls the stand-in server got, as path?query. */
    private static List<String> hits() {
        try (InputStream in = new URL(ServerSetting.apply(TRACK + "report")).openStream()) {
            JSONArray list = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getJSONArray("hits");
            List<String> hits = new ArrayList<String>();
            for (int i = 0; i < list.length(); i++) {
                hits.add(list.getString(i));
            }
            return hits;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
