package cn.velvinor.ui.userguide;

import android.content.Intent;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.start.TestServer;

import com.velvinor.reader.BeldeRix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static cn.velvinor.start.ServerWatch.watch;
import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Choosing the liked book type. */
@RunWith(RobolectricTestRunner.class)
public class UserLikeChoicesTest {
    static {
        TestServer.ensureStarted();
    }

    @After
    public void noListener() {
        AppConfig.setRefreshListener(null);
    }

    private static int stored() {
        return BeldeRixApp.iydSysService.getInt(UserLikeManager.getInstance().getLikeKey(), -1);
    }

    @Test
    public void aTappedTypeIsKeptToldToTheServerAndTheBookCityTabOpens() throws Exception {
        List<Map<String, String>> told = watch("/mobile/reader/bs/user/like");
        boolean[] refreshed = new boolean[1];
        AppConfig.setRefreshListener(() -> refreshed[0] = true);
        UserLikeChoicesActivity screen = Robolectric.buildActivity(UserLikeChoicesActivity.class, new Intent()).setup().get();
        assertFalse(screen.confirmButton.isEnabled());

        screen.findViewById(R.id.user_like_pink_layout).performClick();
        assertEquals(1, screen.selectedType);
        assertEquals(1, stored());
        assertTrue(screen.confirmButton.isEnabled());

        screen.confirmButton.performClick();
        assertTrue(refreshed[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTab.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TAG_TAB", -1));
        assertTrue(screen.isFinishing());
        assertTrue(until(() -> told.stream().anyMatch(m -> "1".equals(m.get("like_type")))));
    }

    @Test
    public void fromTheChooseMyLikePageTheStoredTypeIsShownAndConfirmOnlyCloses() {
        BeldeRixApp.iydSysService.putInt(UserLikeManager.getInstance().getLikeKey(), 5);
        UserLikeChoicesActivity screen = Robolectric.buildActivity(UserLikeChoicesActivity.class,
                new Intent().putExtra("isFromChooseMyLikePage", "")).setup().get();
        assertEquals(5, screen.selectedType);
        assertTrue(screen.confirmButton.isEnabled());
        screen.findViewById(R.id.user_like_blue_layout).performClick();
        screen.confirmButton.performClick();
        assertEquals(4, stored());
        assertTrue(screen.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
