package com.belderix.iydbooklist;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.velvinor.start.TestServer;

import com.belderix.iydbooklist.activity.activity.activity.AddBookActivity;
import com.belderix.iydbooklist.activity.activity.activity.AddShelfBookActivity;
import com.belderix.iydbooklist.activity.activity.activity.ChangeBooklistCoverActivity;
import com.belderix.iydbooklist.activity.activity.activity.CreatBookListActivity;
import com.belderix.iydbooklist.activity.activity.activity.EditBookListActivity;
import com.belderix.iydbookshelf.popupwindow.IydConfirmPop;
import com.belderix.iydcore.a.e.ChangeBookListCoverEvent;
import com.belderix.iydcore.a.e.ChooseBookListEvent;
import com.belderix.iydcore.a.e.OpenAddBookEvent;
import com.belderix.iydcore.a.e.OpenBookListBooksEvent;
import com.belderix.iydcore.a.e.OpenBookListMoreEvent;
import com.belderix.iydcore.a.e.OpenCreateBookListEvent;
import com.belderix.iydcore.a.e.OpenEditBookListEvent;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belderix.BusProbe.post;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book-list actions that the app creates answer their events by starting their screens. */
@RunWith(RobolectricTestRunner.class)
public class BookListActionsTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen that asks (any book-list screen). */
    private final EditBookListActivity host = Robolectric.buildActivity(EditBookListActivity.class, new Intent())
            .setup().get();

    /** The screen the event makes the asking screen start, opened with that intent; its line of what it shows. */
    private String started(Object event, Class<? extends Activity> screen) {
        post(event);
        Intent[] next = new Intent[1];
        assertTrue(until(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, next[0]).setup().get();
        return ((TextView) shown.findViewById(R.id.booklist_screen_info)).getText().toString();
    }

    @Test
    public void eachListRequestStartsItsScreenWithWhatTheRequestNamed() {
        Class<EditBookListActivity> asker = EditBookListActivity.class;
        assertEquals("书单 7：已有 2 本书", started(new OpenAddBookEvent(asker, 7, new String[]{"10001", "10002"}), AddBookActivity.class));
        assertEquals("书单 7", started(new ChangeBookListCoverEvent(asker, "{\"name\":\"我的书单\"}", 7), ChangeBooklistCoverActivity.class));
        assertEquals("新书单", started(new OpenCreateBookListEvent(asker, 0, 2), CreatBookListActivity.class));
        assertEquals("书单 7", started(new OpenEditBookListEvent(asker, 7), EditBookListActivity.class));
        assertEquals("我的书单 7", started(new OpenBookListBooksEvent(asker, 7, true), AddShelfBookActivity.class));
    }

    @Test
    public void moreMenuDeletesTheUsersOwnListAfterAskingTakesAnotherListOffAndEdits() {
        PrefUtil.putString(SPKey.USER_ID, "u1001");
        View anchor = host.findViewById(R.id.booklist_screen_title);
        post(new OpenBookListMoreEvent(host, anchor, 501, true));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.booklist_more_remove).getVisibility());
        menu.findViewById(R.id.booklist_more_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这个书单吗？", ((TextView) ask.findViewById(R.id.iyd_confirm_content)).getText().toString());
        ask.findViewById(R.id.iyd_confirm_ok).performClick();
        assertTrue(until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));

        ShadowToast.reset();
        post(new OpenBookListMoreEvent(host, anchor, 502, false));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.booklist_more_remove).performClick();
        assertTrue(until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // the list is off the user's lists now
        post(new OpenBookListMoreEvent(host, anchor, 502, false));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.booklist_more_remove).performClick();
        assertTrue(until(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));

        post(new OpenBookListMoreEvent(host, anchor, 501, true));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.booklist_more_edit).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(CreatBookListActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(501, edit.getIntExtra("booklistId", 0));
    }

    @Test
    public void listChoiceAndTheConfirmPopAskAndAnswer() {
        post(new ChooseBookListEvent(host, new String[]{"10001", "10002"}));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("将 2 本书加入书单", ((TextView) choose.findViewById(R.id.booklist_choose_info)).getText().toString());

        IydConfirmPop confirm = new IydConfirmPop(app);
        confirm.setTitle("删除图书");
        confirm.setContent("确定删除？");
        boolean[] answered = new boolean[1];
        confirm.setOkClickListener(v -> answered[0] = true);
        confirm.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = confirm.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.del_pop_box).getVisibility());
        content.findViewById(R.id.del_pop_ok).performClick();
        assertTrue(answered[0]);
        content.findViewById(R.id.del_pop_cancel).performClick();
        assertFalse(confirm.isShowing());
    }
}
