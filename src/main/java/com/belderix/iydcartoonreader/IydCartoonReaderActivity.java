package com.belderix.iydcartoonreader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.belderix.iydcartoonreader.fragment.CartoonMenuFrament;
import com.belderix.iydcartoonreader.fragment.CartoonReaderGuideFragment;
import com.belderix.iydcartoonreader.fragment.CartoonRewardBookGuideFragment;
import com.belderix.iydcore.dao.bookshelf.Bookmark;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.app.IydBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cartoon reader screen (extras "bookId", "chapterId", "page"). A tap on the page opens the
 * menu (CartoonMenuFrament), the first time with the reward guide over it; the reading guide shows
 * on the first start. It keeps the reader mode (0 day, 1 night) and the brightness the user set in
 * the settings file "iyd_cartoon_reader".
 */
public class IydCartoonReaderActivity extends IydBaseActivity {

    static final String PREFS = "iyd_cartoon_reader";
    static final String READER_GUIDE_SHOWN = "reader_guide_shown";
    static final String REWARD_GUIDE_SHOWN = "reward_guide_shown";
    static final String CUSTOM_BRIGHTNESS = "custom_brightness";

    private View pageView;
    String bookId;
    String chapterId;
    int page;
    final List<Bookmark> bookmarks = new ArrayList<Bookmark>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_reader_layout);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        bookId = extras.getString("bookId");
        chapterId = extras.getString("chapterId");
        page = extras.getInt("page");
        pageView = findViewById(R.id.cartoon_reader_page);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        applyMode();
        if (!prefs().getBoolean(READER_GUIDE_SHOWN, false)) {
            prefs().edit().putBoolean(READER_GUIDE_SHOWN, true).apply();
            showIydFragment(CartoonReaderGuideFragment.class, "CartoonReaderGuideFragment", true, null);
        }
    }

    /** Opens the menu; the reward guide goes over it until it has been seen once. */
    public void showMenu() {
        showIydFragment(CartoonMenuFrament.class, "CartoonMenuFrament", true, null);
        if (!prefs().getBoolean(REWARD_GUIDE_SHOWN, false)) {
            showIydFragment(CartoonRewardBookGuideFragment.class, "CartoonRewardBookGuideFragment", true, null);
        }
    }

    /** 0 day, 1 night. */
    public int getReaderMode() {
        return prefs().getInt(CartoonMenuFrament.READER_MODE_KEY, 0);
    }

    public void setReaderMode(int mode) {
        prefs().edit().putInt(CartoonMenuFrament.READER_MODE_KEY, mode).apply();
        applyMode();
    }

    private void applyMode() {
        pageView.setBackgroundColor(getReaderMode() == 1 ? 0xFF1E1E1E : 0xFFF5F5F5);
    }

    /** The system's brightness setting, 0 to 1. */
    public float getSystemBrightness() {
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
    }

    /** The brightness the user set for the reader, 0 to 1. */
    public float getCustomBrightness() {
        return prefs().getFloat(CUSTOM_BRIGHTNESS, 0.5f);
    }

    /** Shows the screen at this brightness (0 to 1) and keeps it as the user's own. */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
        prefs().edit().putFloat(CUSTOM_BRIGHTNESS, brightness).apply();
    }

    /** The reward guide is showing: it is not shown again. */
    public void onRewardGuideShow() {
        prefs().edit().putBoolean(REWARD_GUIDE_SHOWN, true).apply();
    }

    /** Marks the page shown now. */
    public void addBookmark() {
        Bookmark bookmark = new Bookmark(bookId, chapterId, page);
        if (!bookmarks.contains(bookmark)) {
            bookmarks.add(bookmark);
        }
        ToastUtil.show(this, "已添加书签");
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }
}
