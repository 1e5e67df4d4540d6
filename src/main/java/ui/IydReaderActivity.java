package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.belderix.ad.provider.AdProvider;
import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.dao.bookshelf.BookDao;
import com.belderix.iydcore.utils.UserUtils;
import com.belderix.iyddata.data.DataType;
import com.belderix.iydreader.uireader.ChapterBoundaryListener;
import com.belderix.iydreader.uireader.ReaderCenter;
import com.belderix.iydtools.app.IydBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The reader screen of this generation; replies to the requests it starts are addressed to it.
 * Extras: "book" (a Book) or "bookId" (a book of the shelf), and "chapterId" (null: where the
 * reader left the book). Its content is the ReaderCenter page view (readerController).
 */
public class IydReaderActivity extends IydBaseActivity implements ChapterBoundaryListener {

    /** The page view that lays out and turns the pages. */
    public ReaderCenter readerController;
    /** The page style (background) the pages are drawn in. */
    public int pageStyle = 0;

    /** Reader mode: 0 day, 1 night. */
    private int mode = 0;
    private Book book;
    private AdProvider adProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        book = (Book) extras.getSerializable("book");
        if (book == null && extras.getString("bookId") != null) {
            book = (Book) ((IydVenusApp) getApplication()).getDataManager().getData(DataType.BOOK)
                    .querySingleData(BookDao.Properties.BookId.eq(extras.getString("bookId")));
        }
        if (book == null) {
            finish();
            return;
        }
        if (isAdEnabled()) {
            adProvider = new AdProvider(this);
        }
        readerController = new ReaderCenter(this, book, extras.getString("chapterId"));
        if (!readerController.isOpened()) {
            finish();
            return;
        }
        setContentView(readerController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (readerController != null) {
            readerController.setPaused(false);
            readerController.updateFooter();
        }
    }

    @Override
    protected void onPause() {
        if (readerController != null) {
            readerController.setPaused(true);
            readerController.saveCurrentPosition();
        }
        super.onPause();
    }

    /** Frees what can be loaded again (cached images) before the reader takes big bitmaps. */
    public static void releaseMemory() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        System.gc();
    }

    public int getMode() {
        return mode;
    }

    /** Ads are shown to readers who are not members. */
    public boolean isAdEnabled() {
        return UserUtils.getUserInfo().expireTime * 1000L <= System.currentTimeMillis();
    }

    /** The provider of the ad page (null when ads are off). */
    public AdProvider getAdProvider() {
        return adProvider;
    }

    /** The book's cover at width x height (a grey card when the cover is not on this device). */
    public Bitmap loadIcon(int width, int height) {
        String cover = book == null ? null : book.getCoverUri();
        if (!TextUtils.isEmpty(cover) && cover.startsWith("file:")) {
            cover = cover.substring(5);
        }
        Bitmap source = TextUtils.isEmpty(cover) ? null : BitmapFactory.decodeFile(cover);
        if (source != null) {
            return Bitmap.createScaledBitmap(source, width, height, true);
        }
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(card).drawColor(Color.LTGRAY);
        return card;
    }

    /** Lays the pages out and draws them again (after a font or style change). */
    public void refreshReader() {
        if (readerController != null) {
            readerController.refresh();
        }
    }

    @Override
    public void onFirstChapter(String pageKey) {
        readerController.saveCurrentPosition();
    }

    @Override
    public void onChapterReached(String pageKey) {
        readerController.saveCurrentPosition();
    }
}
