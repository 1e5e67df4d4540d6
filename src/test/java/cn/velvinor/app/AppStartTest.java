package cn.velvinor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.start.TestServer;

import com.miverel.sunshinereader.logo.logo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obletec.sdk.ObleTec;
import com.obletec.sdk.presenter.model.SDKProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Application chain, the user state, the SDK token, and the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationChainSetsTheAppUpAndUserStateTwoShowsTheLoginFailPage() {
        assertSame(app, BeldeRixApp.getInstance());
        assertSame(app, BeldeRixApp.iydApp);
        assertNotNull(BeldeRixApp.logService);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(1, BeldeRixApp.getInstance().getUserState());

        MainTab tab = Robolectric.buildActivity(MainTab.class, new Intent().putExtras(new Bundle())).setup().get();
        BeldeRixApp.getInstance().setUserState(2);
        assertTrue(until(() -> tab.getFragment("simple_common_fragment") != null));
        assertEquals(2, BeldeRixApp.getInstance().getUserState());
    }

    @Test
    public void accessTokenIsAskedForTheUserThroughTheSdkAndClearedAgain() throws Exception {
        awaitTokenTasks();
        BeldeRixApp.iydSysService.putString("user_id", "u7");
        ObleTec.getInstance().initialize(app, new SDKProperties("id", "secret", "ch", "http://api.bookapp.example"));
        BeldeRixApp.requestAccessToken();
        assertTrue(until(() -> ObleTec.getInstance().getAccessToken() != null));
        assertEquals("u7", ObleTec.getInstance().getThirdPartyUid());
        assertEquals("u7@obletec.com", ObleTec.getInstance().getAccount());

        awaitTokenTasks();
        BeldeRixApp.clearSsoAuthInfo();
        assertNull(ObleTec.getInstance().getAccessToken());
        assertNull(ObleTec.getInstance().getThirdPartyUid());
    }

    /**
     * The start's SDK login and the token requests of earlier tests in this JVM (MainTab asks on each
     * new Intent) must not land after a clear.
     */
    private static void awaitTokenTasks() throws InterruptedException {
        assertTrue(until(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> String.valueOf(l.msg).startsWith("InitCMHandler what="))));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("AccessTokenTask".equals(t.getName())) {
                t.join(5000);
            }
        }
    }

    @Test
    public void launcherPutsAFileFromAnotherAppOnTheShelfAndMainTabOpensIt() throws Exception {
        File file = new File(app.getFilesDir(), "夜航.txt");
        FileWriter w = new FileWriter(file);
        w.write("第一章");
        w.close();
        Activity launcher = Robolectric.buildActivity(logo.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertEquals(MainTab.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(logo.BOOK_SOURCE, 0));
        BookItem shelved = new BookProvider().findBook(app, main.getStringExtra("bookid"), "");
        assertEquals("夜航", shelved.name);
        assertEquals("local", shelved.bookType);

        Robolectric.buildActivity(MainTab.class, main).setup();
        Intent[] reader = new Intent[1];
        assertTrue(until(() -> (reader[0] = nextStarted("com.velvinor.reader.android.fbreader.Reader")) != null));
        assertEquals(Uri.fromFile(file), reader[0].getData());
    }

    @Test
    public void launcherWithoutExtrasHandsMainTabAnEmptyBundle() {
        Activity launcher = Robolectric.buildActivity(logo.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(main.getExtras());
        assertTrue(launcher.isFinishing());
    }

    /** The next activity the app started of that class, dropping the others started before it. */
    static Intent nextStarted(String className) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
