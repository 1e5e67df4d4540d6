package com.belderix.iydtools.app;

import android.content.Intent;
import android.os.Bundle;

import com.belderix.BusProbe;
import com.belderix.iydcore.IydCMSdkBaseActivity;
import com.belderix.iydcore.cm.CMLoginActivity;
import com.belderix.iydcore.dao.DaoAction;
import com.belderix.iydcore.event.ad.RechargeAdEvent;
import com.belderix.iydcore.event.bookcity.SubscribeEvent;
import com.belderix.iydcore.event.bookcity.UpdateHtmlEvent;
import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.obletec.CmChapterReaderEvent;
import com.belderix.iydcore.event.sync.SyncBookEvent;
import com.belderix.iydcore.event.sync.SyncBookMarkEvent;
import com.belderix.iydcore.event.sync.SyncSortEvent;
import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.event.StartActivityEvent;
import com.belderix.iydtools.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.belderix.BusProbe.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bus rules that the app's actions and screens rest on: reply tags, no self-loop, replies routed by screen class. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    @Test
    public void repliesPostedBackOnTheBusAreNotTakenAsRequests() {
        PrefUtil.put(SPKey.CM_LOGIN_TYPE, 2);
        BusProbe probe = BusProbe.listen();
        CmChapterReaderEvent read = new CmChapterReaderEvent(CustomWebviewActivity.class, "b1", "c", "1", "c1", null);
        read.tag = IydBaseEvent.TAG_SUCCESS;
        CMBookDownloadEvent download = new CMBookDownloadEvent();
        download.tag = IydBaseEvent.TAG_SUCCESS;
        UpdateHtmlEvent html = new UpdateHtmlEvent("http://api.reader.example/mobile/reader/bs/html/cache", "html/index.html", "k", "k", false);
        html.tag = IydBaseEvent.TAG_REQUEST;
        Object[] replies = {new SyncBookEvent(DaoAction.QUERY, new ArrayList<Object>()),
            new SyncBookMarkEvent(DaoAction.INSERT, null), new SyncSortEvent(DaoAction.DELETE, null),
            new SubscribeEvent(true, new Bundle()), new RechargeAdEvent(null, null), read, download, html};
        for (Object reply : replies) {
            post(reply);
        }
        BusProbe.settle();
        assertEquals(Arrays.asList(replies), probe.got);
        assertFalse(new File(PathUtils.getDownloadRoot() + "html/index.html").exists());
    }

    @Test
    public void startActivityEventIsCarriedOutOnlyByTheScreenItNames() {
        IydCMSdkBaseActivity sdk = Robolectric.buildActivity(IydCMSdkBaseActivity.class).setup().get();
        CustomWebviewActivity web = Robolectric.buildActivity(CustomWebviewActivity.class,
                new Intent().putExtra("url", "http://api.reader.example/p")).setup().get();
        ShadowApplication app = shadowOf(BusProbe.app());
        Intent login = new Intent(BusProbe.app(), CMLoginActivity.class);

        StartActivityEvent answered = new StartActivityEvent(IydCMSdkBaseActivity.class, login);
        answered.tag = IydBaseEvent.TAG_SUCCESS;
        post(answered);
        assertNull(app.getNextStartedActivity());

        post(new StartActivityEvent(IydCMSdkBaseActivity.class, login));
        assertEquals(CMLoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());

        post(new StartActivityEvent(CustomWebviewActivity.class, login));
        assertEquals(1, shadowOf(web).getNextStartedActivityForResult().requestCode);
        assertEquals(login, app.getNextStartedActivity()); // the same start, as the application saw it
        assertNull(app.getNextStartedActivity());
        assertFalse(sdk.isFinishing());
    }
}
