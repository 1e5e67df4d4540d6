package com.belderix.iyd.iydaction.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.belderix.BusProbe;
import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.event.ad.AdDataEvent;
import com.belderix.iydcore.event.misc.AdRefreshEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;

import cn.velvinor.start.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TreeSet;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * AdDataAction (created by IydVenusApp) answers an AdDataEvent with the ad list and
 * the position switches: from the server when its copy is missing, older than 30 days or when
 * polling, else from the stored copy; ads past their expiry date are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    static {
        TestServer.ensureStarted();
    }

    private final BusProbe probe = BusProbe.listen();
    private final IydVenusApp app = (IydVenusApp) BusProbe.app();

    @Test
    public void adEventFetchesTheAdsOfTheShelfAndThePositionSwitches() {
        Book onShelf = new Book();
        onShelf.setBookId("10001");
        app.getDataManager().getData(DataType.BOOK).insertData(onShelf);
        post(new AdDataEvent());
        assertTrue(until(() -> !probe.of(AdDataEvent.class, AdDataEvent::isSuccess).isEmpty()));
        assertEquals(1, probe.of(AdRefreshEvent.class).size());
        assertEquals("[301, 302, 303, 304, 305]", adIds());

        SharedPreferences venus = app.getSharedPreferences("iydVenus", Context.MODE_PRIVATE);
        assertFalse("splash: the first channel on (zheshu) wins, zhike stays unset",
                venus.contains(SPKey.AD_KAIPINGADD_ZHIKE.getKeyName()));
        assertTrue(venus.getBoolean(SPKey.SH_BOTTOMADD_ZHIKE.getKeyName(), false));
        assertTrue(venus.getBoolean(SPKey.UCRechargeStringAd.getKeyName(), false));
        assertEquals("[zheshu, zhike]", venus.getString("adlist", ""));
        assertEquals("http://ad.reader.example/ad/img/303-1.png", PrefUtil.getString(SPKey.SHARE_ORDER_IMAGEURL, ""));
        assertTrue(PrefUtil.getString(SPKey.AD_STATE_DATA, "").contains("\"adlist\""));
    }

    @Test
    public void storedCopyIsUsedWithinThirtyDaysAndPollingOnlyRefreshesIt() {
        String stored = "{\"adlist\":[{\"adId\":1,\"position\":\"ShelfTop\",\"expireDate\":\"2001-01-01\"},"
                + "{\"adId\":2,\"position\":\"ShelfTop\",\"expireDate\":\"2999-01-01\"},{\"adId\":3,\"position\":\"ShelfTop\"}],"
                + "\"positionswitch\":[{\"position\":\"ShelfBottom\",\"switchInfo\":[{\"name\":\"zhike\",\"status\":\"off\"}]}]}";
        PrefUtil.putString(SPKey.AD_STATE_DATA, stored);
        PrefUtil.putLong(SPKey.AD_STATE_LAST_GETDATA_TIME, System.currentTimeMillis() - 29L * 24 * 3600 * 1000);
        post(new AdDataEvent());
        assertTrue(until(() -> !probe.of(AdDataEvent.class, AdDataEvent::isSuccess).isEmpty()));
        assertEquals("expired ad dropped, undated kept", "[2, 3]", adIds());
        assertFalse(app.getSharedPreferences("iydVenus", Context.MODE_PRIVATE)
                .getBoolean(SPKey.SH_BOTTOMADD_ZHIKE.getKeyName(), true));

        AdDataEvent polling = new AdDataEvent();
        polling.isPolling = true;
        post(polling);
        assertTrue(until(() -> PrefUtil.getString(SPKey.AD_STATE_DATA, "").contains("\"adId\":301")));
        BusProbe.settle();
        assertEquals("[2, 3]", adIds());
        assertEquals(1, probe.of(AdDataEvent.class, AdDataEvent::isSuccess).size());
    }

    @Test
    public void aPositionWithoutSwitchInfoStillLetsTheStoredAdsBeSaved() {
        PrefUtil.putString(SPKey.AD_STATE_DATA, "{\"adlist\":[{\"adId\":2,\"position\":\"ShelfTop\"}],"
                + "\"positionswitch\":[{\"position\":\"AppshowAd\"}]}");
        PrefUtil.putLong(SPKey.AD_STATE_LAST_GETDATA_TIME, System.currentTimeMillis());
        post(new AdDataEvent());
        assertTrue(until(() -> !probe.of(AdDataEvent.class, AdDataEvent::isSuccess).isEmpty()));
        assertEquals("[2]", adIds());
    }

    private String adIds() {
        TreeSet<Integer> ids = new TreeSet<Integer>();
        for (Object ad : (List<?>) app.getDataManager().getData(DataType.AD).queryData()) {
            ids.add(Integer.valueOf(((AdModel) ad).getAdId()));
        }
        return ids.toString();
    }
}
