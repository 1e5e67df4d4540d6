package cn.velvinor.ui.member;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.velvinor.account.UserAccount;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.login.LoginActivity;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.service.webapi.WebApiUrls;
import cn.velvinor.start.TestServer;
import cn.velvinor.ui.shelf.DetialShelfView;
import cn.velvinor.user.UserManager;
import cn.velvinor.webview.CustomClientToWeb;

import com.velvinor.reader.BeldeRix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member shelf that MainTab opens over the shelf, and its login gate. */
@RunWith(RobolectricTestRunner.class)
public class MemberShelfTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String user = "mem" + System.nanoTime();
    private MainTab tab;

    @After
    public void closeShelf() {
        DetialShelfView.instance = null;
        UserManager.setShelfGroup(null);
        CloudManager.release();
    }

    /** The user's member books, all read. */
    private void memberBooks(int count) {
        BeldeRixApp.iydSysService.putString("user_id", user);
        for (int i = 0; i < count; i++) {
            BookItem b = new BookItem();
            b.bookid = "m" + i;
            b.name = "会员书" + i;
            b.bookType = "jidi";
            b.readFlag = 1;
            b.timestamp = i;
            new CmBookProvider().addBook(app, user, b);
        }
    }

    /** MainTab started to show the member shelf, as its isShowMember extra asks, once the shelf tab shows. */
    private MemberGridViewShelf openMemberShelf() {
        tab = Robolectric.buildActivity(MainTab.class, new Intent().putExtra("isShowMember", true)).setup().get();
        tab.findViewById(R.id.maintab_tab_shelf).performClick();
        assertTrue(until(() -> DetialShelfView.instance != null));
        MemberGridViewShelf grid = find(DetialShelfView.instance.getView());
        assertTrue(until(() -> !grid.items.isEmpty()));
        return grid;
    }

    private static MemberGridViewShelf find(View view) {
        if (view instanceof MemberGridViewShelf) {
            return (MemberGridViewShelf) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MemberGridViewShelf found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapFirstBook(MemberGridViewShelf grid) {
        ((ViewGroup) grid.gridAdapter.getView(0, null, grid.listView)).getChildAt(0).performClick();
    }

    @Test
    public void theMemberShelfShowsTheBooksOfEachTabAndTheRechargeFooterOpensTheMemberPage() throws Exception {
        memberBooks(51);
        MemberGridViewShelf grid = openMemberShelf();
        grid.secondTab.performClick();
        assertEquals("全部图书", UserManager.getCurrentCategory());
        assertTrue(until(() -> grid.items.size() == 51));
        assertFalse(grid.secondTab.isEnabled());

        grid.firstTab.performClick();
        assertEquals("最近阅读", UserManager.getCurrentCategory());
        assertFalse(grid.firstTab.isEnabled());
        ListView list = grid.listView;
        assertTrue(until(() -> grid.items.size() == 50 && list.getFooterViewsCount() == 1));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent member = shadowOf(tab).getNextStartedActivity();
        assertEquals(CustomClientToWeb.class.getName(), member.getComponent().getClassName());
        assertEquals(MemberShelves.MEMBER_URL + "?ref=member_shelf",
                new JSONObject(member.getStringExtra("jsonInfo")).getString("url"));

        grid.fourthTab.performClick();
        assertEquals("已下载", UserManager.getCurrentCategory());
        assertTrue(until(() -> grid.items.isEmpty() && list.getFooterViewsCount() == 0));
        assertTrue(grid.firstTab.isEnabled());
    }

    @Test
    public void aBookAsksToLogInFirstThenOpensOnlyForMembersAndALongPressTakesItOffTheShelf() {
        memberBooks(1);
        MemberGridViewShelf grid = openMemberShelf();
        tapFirstBook(grid);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tab.getString(R.string.local_book_not_allowed_for_remote), shadowOf(login).getMessage().toString());
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult page = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(LoginDialog.REQUEST_LOGIN, page.requestCode);
        assertEquals(WebApiUrls.loginPage, page.intent.getStringExtra("url"));

        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        UserAccount.save(user, "qq", "会员");
        ShadowAlertDialog.reset();
        tapFirstBook(grid);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("该书为会员图书，开通会员后可阅读", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());

        ((ViewGroup) grid.gridAdapter.getView(0, null, grid.listView)).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> grid.items.isEmpty()));
    }
}
