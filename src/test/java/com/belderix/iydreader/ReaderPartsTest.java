package com.belderix.iydreader;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.start.TestServer;

import com.belderix.BusProbe;
import com.belderix.iydcartoonreader.IydCartoonReaderActivity;
import com.belderix.iydcartoonreader.popwindow.DelCartoonBookMarkPop;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.Bookmark;
import com.belderix.iydcore.event.listen.ListenBookDialogEvent;
import com.belderix.iydreader.ListenBook.ListenBookDialog;
import com.belderix.iydreader.menu.DelBookMarkPop;
import com.belderix.iydreader.menu.FontFragment;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.IydReaderActivity;

import static android.os.Looper.getMainLooper;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's fonts, bookmark pops, listen dialog and page buffer, over the reader screen. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPartsTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The reader on a text book of that many paragraphs (40 give three pages here). */
    private IydReaderActivity reader(int paragraphs) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) {
            text.append("第").append(i).append("段，山中小屋一年四季的随手记录。\n");
        }
        File file = new File(app.getFilesDir(), "山居.txt");
        Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
        Book book = new Book();
        book.setBookId("t1");
        book.setBookName("山居");
        book.setFilePath(file.getPath());
        IydReaderActivity reader = Robolectric.buildActivity(IydReaderActivity.class,
                new Intent().putExtra("book", book)).setup().get();
        idle();
        return reader;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The page shown after each of n turns forward. */
    private static List<Integer> turns(IydReaderActivity reader, int n) {
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            reader.readerController.nextPage();
            idle();
            shown.add(reader.readerController.getCurrentPage().getPageIndex());
        }
        return shown;
    }

    @Test
    public void aFontIsDownloadedFromTheServerAndTheOneChosenIsKept() throws Exception {
        IydReaderActivity reader = reader(20);
        FontFragment fonts = (FontFragment) reader.showIydFragment(FontFragment.class, "FontFragment", true, null);
        idle();
        ListView list = (ListView) fonts.getView().findViewById(R.id.font_list);
        ListAdapter rows = list.getAdapter();
        View row = rows.getView(1, null, list);
        row.findViewById(R.id.btn_download).performClick();
        assertTrue(until(() -> new File(FontFragment.FONT_DOWNLOAD_PATH[0]).length() > 0
                && rows.getView(1, null, list).findViewById(R.id.btn_download).getVisibility() == View.INVISIBLE));

        list.performItemClick(row, 1, 1);
        assertEquals(1, PrefUtil.getInt(SPKey.READER_FONT_BUTTON, 0));
        assertEquals(View.VISIBLE, rows.getView(1, null, list).findViewById(R.id.selected).getVisibility());
        // a font that is not on the device yet cannot be chosen
        list.performItemClick(rows.getView(2, null, list), 2, 2);
        assertEquals(1, PrefUtil.getInt(SPKey.READER_FONT_BUTTON, 0));
    }

    @Test
    public void bookmarkPopsOfBothReadersHandTheirBookmarkToTheDelete() throws Exception {
        IydReaderActivity reader = reader(40);
        while (reader.readerController.nextPage()) {
            idle();
        }
        List<Bookmark> marks = reader.readerController.getBookmarks();
        assertEquals(1, marks.size());
        DelBookMarkPop pop = new DelBookMarkPop(app);
        pop.setBookmark(marks.get(0));
        pop.updateLabels("书签");
        pop.setDeleteListener(v -> marks.remove(pop.getBookmark()));
        pop.showAtLocation(reader.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView delete = (TextView) pop.getContentView().findViewById(ReaderIds.del_pop_delete);
        assertEquals("删除 书签", delete.getText().toString());
        delete.performClick();
        assertTrue(marks.isEmpty());

        IydCartoonReaderActivity cartoon = Robolectric.buildActivity(IydCartoonReaderActivity.class,
                new Intent().putExtra("bookId", "c1").putExtra("chapterId", "1").putExtra("page", 3)).setup().get();
        cartoon.addBookmark();
        DelCartoonBookMarkPop cartoonPop = new DelCartoonBookMarkPop(app);
        cartoonPop.setBookMark(cartoon.getBookmarks().get(0));
        cartoonPop.setDeleteMarkListener(v -> cartoon.getBookmarks().remove(cartoonPop.getBookMark()));
        cartoonPop.showAtLocation(cartoon.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        cartoonPop.getContentView().findViewById(com.belderix.iydcartoonreader.R.id.delete_mark).performClick();
        assertTrue(cartoon.getBookmarks().isEmpty());
    }

    @Test
    public void listenDialogAnswersWithTheButtonTextAndBackAnswersCancel() throws Exception {
        IydReaderActivity reader = reader(5);
        BusProbe probe = BusProbe.listen();
        ListenBookDialog dialog = new ListenBookDialog(reader, "语音合成出错", "退出听书", "重试");
        dialog.show();
        assertEquals("语音合成出错", ((TextView) dialog.findViewById(R.id.prompts_msg)).getText().toString());
        dialog.findViewById(R.id.listen_book_dialog_retry).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(until(() -> probe.of(ListenBookDialogEvent.class).size() == 2));
        assertEquals("重试", probe.of(ListenBookDialogEvent.class).get(0).action);
        assertEquals("取消", probe.of(ListenBookDialogEvent.class).get(1).action);
    }

    @Test
    public void pagesTurnThroughTheBufferWithAnAdPageAfterEveryTwoPagesForReadersWhoAreNoMembers() throws Exception {
        IydReaderActivity reader = reader(200);
        assertTrue(reader.isAdEnabled());
        // the ad takes a turn of its own and shows over the page that follows it
        assertEquals(Arrays.asList(1, 2, 2, 3, 4, 4, 5, 6, 6), turns(reader, 9));
    }

    // ---- the turn rules of the page buffer

    @Test
    public void membersTurnWithoutAdsTheAdDistanceIsASettingAndTheBookEndsStopTheTurn() throws Exception {
        PrefUtil.putInt(SPKey.READER_AD_PAGE_NUM, 3);
        assertEquals(Arrays.asList(1, 2, 2, 3, 4, 5, 5), turns(reader(200), 7));

        PrefUtil.putString(SPKey.USER_INFO, "{\"expireTime\":" + (System.currentTimeMillis() / 1000 + 86400) + "}");
        IydReaderActivity member = reader(40);
        assertFalse(member.isAdEnabled());
        assertEquals(Arrays.asList(1, 2), turns(member, 2));
        assertFalse(member.readerController.nextPage());
        int[] back = new int[2];
        for (int i = 0; i < 2; i++) {
            assertTrue(member.readerController.prevPage());
            idle();
            back[i] = member.readerController.getCurrentPage().getPageIndex();
        }
        assertEquals("[1, 0]", Arrays.toString(back));
        assertFalse(member.readerController.prevPage());
    }
}
