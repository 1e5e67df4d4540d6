package cn.velvinor.share;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.comment.BookCommentActivity;
import cn.velvinor.comment.CommentActivity;
import cn.velvinor.comment.CommentMemberDialog;
import cn.velvinor.service.util.WebReaderUtil;
import cn.velvinor.start.TestServer;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.webreader.reader.WebReaderJsInterFace;
import cn.velvinor.webreader.ui.WebReaderActivity;

import com.belderix.iydcore.webview.CustomWebviewActivity;
import com.belderix.iydtools.net.NetUrls;
import com.belderix.iydtools.utils.IydLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static cn.velvinor.start.ServerWatch.watch;
import static com.belderix.BusProbe.settle;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet, the note share and the comment screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void homeChannel() {
        IydLog.setChannel(null);
    }

    private static Bundle bookShare() {
        Bundle b = new Bundle();
        b.putString("subject", "book");
        b.putString("id", "10001");
        b.putString("msg", "推荐《江边夜话》");
        b.putString("title", "江边夜话");
        b.putString("spreadUrl", "http://s.bookstore.example/book/10001");
        b.putString("actionId", "a7");
        return b;
    }

    private ActivityController<? extends ShareActivity> shown;

    /** A new sheet; the one before it is gone, as the system ends a finished screen. */
    private <T extends ShareActivity> T sheet(Class<T> type, Intent intent) {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shown = c;
        return c.get();
    }

    private static void pick(ShareActivity sheet, int platform) {
        sheet.shareTypeGrid.performItemClick(null, platform, platform);
    }

    @Test
    public void eachPlatformOfTheSheetSharesAndReportsItsResult() throws Exception {
        List<Map<String, String>> stats = watch("/mobile/reader/statistics/share");
        String[] names = {"wechat.moments", "wechat", "weibo", "qzone", "qq"};
        for (int platform : new int[]{0, 1, 3, 4}) {
            ShareActivity sheet = sheet(ShareActivity.class, new Intent().putExtras(bookShare()));
            pick(sheet, platform);
            assertTrue(until(sheet::isFinishing));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            String name = names[platform];
            assertTrue(until(() -> stats.stream().anyMatch(m -> name.equals(m.get("platform")))));
        }
        ShareActivity weibo = sheet(ShareActivity.class, new Intent().putExtras(bookShare()));
        pick(weibo, 2);
        assertEquals(View.VISIBLE, weibo.sinaLayout.getVisibility());
        weibo.contentEditText.setText("好书");
        weibo.shareButton.performClick();
        assertTrue(until(weibo::isFinishing));
        assertTrue(until(() -> stats.size() == 5));
        Map<String, String> last = stats.get(4);
        assertEquals("weibo", last.get("platform"));
        assertEquals("book", last.get("type"));
        assertEquals("10001", last.get("book_id"));
        assertEquals("1", last.get("share_result"));
        assertEquals("a7", last.get("action_id"));
    }

    @Test
    public void weiboTextOverItsLimitStaysAShareThatFailsIsReportedAndOverseasUsesTheSystemChooser() throws Exception {
        List<Map<String, String>> stats = watch("/mobile/reader/statistics/share");
        ShareActivity weibo = sheet(ShareActivity.class, new Intent().putExtras(bookShare()));
        pick(weibo, 2);
        weibo.contentEditText.setText(new String(new char[141]).replace('\0', '书'));
        weibo.shareButton.performClick();
        assertEquals("微博内容不能超过140字", ShadowToast.getTextOfLatestToast());
        assertFalse(weibo.isFinishing());

        Bundle empty = bookShare();
        empty.remove("spreadUrl");
        empty.remove("msg");
        ShareActivity nothing = sheet(ShareActivity.class, new Intent().putExtras(empty));
        pick(nothing, 1);
        assertTrue(until(nothing::isFinishing));
        assertTrue(until(() -> stats.size() == 1));
        assertEquals("0", stats.get(0).get("share_result"));

        IydLog.setChannel("HaiWai");
        ShareActivity overseas = sheet(ShareActivity.class, new Intent().putExtras(bookShare()).putExtra("msg1", "夜读"));
        assertTrue(overseas.isFinishing());
        Intent chooser = shadowOf(overseas).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("夜读", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNoteOfTheWebReaderIsSharedAsAPicture() throws Exception {
        File file = new File(app.getFilesDir(), "夜读.html");
        FileWriter w = new FileWriter(file);
        w.write("<html><head></head><body>灯下读书。</body></html>");
        w.close();
        BookItem book = new BookItem();
        book.bookType = "local";
        book.url = file.getPath();
        WebReaderActivity reader = Robolectric.buildActivity(WebReaderActivity.class,
                BookOpener.buildReaderIntent(app, book)).setup().get();
        settle();
        WebReaderJsInterFace page = (WebReaderJsInterFace) shadowOf((WebView) reader.readerView.getChildAt(0))
                .getJavascriptInterface("WebReader");
        page.saveNote(WebReaderUtil.encode("[{\"keywords\":\"灯下\",\"note\":\"\",\"start\":0,\"end\":2,"
                + "\"color\":\"#f6d365\",\"operateId\":\"n1\",\"richKeywords\":\"灯下读书\"}]"));
        settle();
        reader.findViewById(com.velvinor.reader.BeldeRix.R.id.web_reader_share_button).performClick();
        settle();
        reader.getFragment(cn.velvinor.webreader.ui.NoteShareFragment.class.getName()).getView()
                .findViewById(com.velvinor.reader.BeldeRix.R.id.note_share_button).performClick();
        Intent noteShare = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookNoteShareActivity.class.getName(), noteShare.getComponent().getClassName());
        assertEquals("灯下读书", noteShare.getStringExtra("body"));
        assertTrue(new File(noteShare.getStringExtra("icon")).length() > 0);

        List<Map<String, String>> stats = watch("/mobile/reader/statistics/share");
        BookNoteShareActivity sheet = sheet(BookNoteShareActivity.class, noteShare);
        pick(sheet, 1);
        assertTrue(until(sheet::isFinishing));
        assertTrue(until(() -> stats.size() == 1));
        assertEquals("book_note", stats.get(0).get("type"));
        // no QQ on the device and no address to share: nothing is sent
        BookNoteShareActivity qq = sheet(BookNoteShareActivity.class, noteShare);
        pick(qq, 4);
        settle();
        assertFalse(qq.isFinishing());
        assertEquals(1, stats.size());
        // Weibo with a picture that is gone: the wait dialog closes again
        BookNoteShareActivity weibo = sheet(BookNoteShareActivity.class, new Intent(noteShare).putExtra("icon", "/gone.png"));
        pick(weibo, 2);
        weibo.shareButton.performClick();
        assertEquals("无效的图片地址", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentIsPostedAsBase64AndTheServersAnswerIsShown() throws Exception {
        List<Map<String, String>> posts = watch("/mobile/reader/bs/comment/add");
        Intent intent = new Intent().putExtra("id", "10001")
                .putExtra("comment_url", "http://api.reader.example/mobile/reader/bs/comment/add?book_id=10001");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        EditText text = (EditText) screen.findViewById(com.comment.share.res.R.id.share_content_edittext);
        View send = screen.findViewById(com.comment.share.res.R.id.send_btn);

        text.setText("  ");
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        text.setText(new String(new char[141]).replace('\0', '好'));
        send.performClick();
        assertTrue(until(() -> "评论不能超过140字".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        text.setText("安静的好书");
        send.performClick();
        assertTrue(until(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(until(screen::isFinishing));
        Map<String, String> last = posts.get(posts.size() - 1);
        assertEquals("base64", last.get("content_type"));
        assertEquals("安静的好书", new String(Base64.getDecoder().decode(last.get("content")), "UTF-8"));
    }

    @Test
    public void memberPromptOverTheCommentScreenOpensTheMemberPage() {
        BookCommentActivity screen = Robolectric.buildActivity(BookCommentActivity.class, new Intent()).setup().get();
        CommentMemberDialog prompt = new CommentMemberDialog(screen);
        prompt.show();
        prompt.findViewById(com.comment.share.res.R.id.open_member).performClick();
        assertFalse(prompt.isShowing());
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(NetUrls.OPEN_MEMBER_URL, page.getStringExtra("url"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
