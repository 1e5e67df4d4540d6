package cn.velvinor.pushservice.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.velvinor.start.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own push client. PushReceiver (boot) and MainTab's pushmgr.PushService
 * start PushService by its class; without a token it asks the server for one, then starts: the
 * heartbeat alarm, the first heartbeat, the screen and battery receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
    private final PushManager push = PushManager.getInstance();

    @Before
    public void stopped() {
        push.stop();
        push.setToken(null);
    }

    @Test
    public void bootStartsThePushServiceWhichGetsATokenAndSendsHeartbeats() {
        long before = push.getLastHeartbeat();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = startedPushService();
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        assertTrue(until(push::isStarted));
        String token = prefs.getString("token", null);
        assertEquals(token, push.getToken());
        assertTrue(until(() -> push.getLastHeartbeat() > before));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(until(() -> !push.isScreenOn()));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(until(push::isScreenOn));
    }

    @Test
    public void mainTabStartsTheSameService() {
        cn.velvinor.service.pushmgr.PushService.start(app);
        assertEquals("cn.velvinor.pushservice.service.PushService", startedPushService().getAction());
    }

    @Test
    public void alarmHeartbeatWithATokenTheServerForgotGetsANewToken() {
        push.init(app);
        push.setToken("forgotten");
        prefs.edit().putString("token", "forgotten").commit();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        assertTrue(until(() -> push.isStarted() && push.getToken() != null));
        assertNotEquals("forgotten", push.getToken());
        assertEquals(push.getToken(), prefs.getString("token", null));
        assertFalse(push.getToken().isEmpty());
    }

    private Intent startedPushService() {
        Intent[] found = new Intent[1];
        assertTrue(until(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (PushService.class.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }
}
