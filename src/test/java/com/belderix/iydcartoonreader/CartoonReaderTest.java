package com.belderix.iydcartoonreader;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cartoon reader's guides and menu (reader mode, brightness, bookmark). */
@RunWith(RobolectricTestRunner.class)
public class CartoonReaderTest {

    private static IydCartoonReaderActivity open() {
        IydCartoonReaderActivity reader = Robolectric.buildActivity(IydCartoonReaderActivity.class,
                new Intent().putExtra("bookId", "c1").putExtra("chapterId", "1").putExtra("page", 3)).setup().get();
        idle();
        return reader;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static View shown(IydCartoonReaderActivity reader, String tag) {
        return reader.getFragment(tag) == null ? null : reader.getFragment(tag).getView();
    }

    @Test
    public void readingGuideShowsOnceAndTheRewardGuideOverTheFirstMenuOnly() {
        IydCartoonReaderActivity reader = open();
        View guide = shown(reader, "CartoonReaderGuideFragment");
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertNull(shown(reader, "CartoonReaderGuideFragment"));

        reader.findViewById(R.id.cartoon_reader_page).performClick();
        idle();
        assertNotNull(shown(reader, "CartoonMenuFrament"));
        shown(reader, "CartoonRewardBookGuideFragment").findViewById(R.id.guide_exit).performClick();
        idle();
        assertNull(shown(reader, "CartoonRewardBookGuideFragment"));
        reader.getSupportFragmentManager().popBackStackImmediate();
        reader.findViewById(R.id.cartoon_reader_page).performClick();
        idle();
        assertNotNull(shown(reader, "CartoonMenuFrament"));
        assertNull(shown(reader, "CartoonRewardBookGuideFragment"));

        assertNull(shown(open(), "CartoonReaderGuideFragment"));
    }

    @Test
    public void menuSwitchesToNightWithItsOwnLightAndMarksThePage() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 204);
        IydCartoonReaderActivity reader = open();
        reader.findViewById(R.id.cartoon_reader_page).performClick();
        idle();
        View menu = shown(reader, "CartoonMenuFrament");

        ((CheckBox) menu.findViewById(R.id.reader_menu_mode_box)).performClick();
        assertEquals(1, reader.getReaderMode());
        assertEquals(0xFF1E1E1E, ((ColorDrawable) reader.findViewById(R.id.cartoon_reader_page).getBackground()).getColor());
        assertEquals(0.8f, reader.getWindow().getAttributes().screenBrightness, 0.01f);

        menu.findViewById(R.id.menu_light).performClick();
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        assertFalse(PrefUtil.getBoolean(SPKey.CARTOON_IS_SYSTEM_LIGHT_NIGHT, true));

        menu.findViewById(R.id.menu_mark).performClick();
        idle();
        assertEquals(1, reader.getBookmarks().size());
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast());
        assertNull(shown(reader, "CartoonMenuFrament"));
    }
}
