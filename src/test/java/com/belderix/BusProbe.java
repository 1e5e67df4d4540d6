package com.belderix;

import com.belderix.iydtools.app.IydBaseApplication;
import com.obletec.sdk.ObleTec;

import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helper: records every event on the app's one bus and lets the app's queued work run. */
public class BusProbe {

    public final List<Object> got = new CopyOnWriteArrayList<Object>();

    public static IydBaseApplication app() {
        return (IydBaseApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * First lets the start's CM sign-in (InitCMAction, on a bus thread) write its login type and set
     * the SDK up, so that what the test sets stays.
     */
    public static BusProbe listen() {
        for (int i = 0; i < 100 && ObleTec.getInstance().getAppContext() != app(); i++) {
            sleep();
        }
        BusProbe probe = new BusProbe();
        app().getEventBus().register(probe);
        return probe;
    }

    public static void post(Object event) {
        app().getEventBus().post(event);
    }

    public void onEvent(Object event) {
        got.add(event);
    }

    public <T> List<T> of(Class<T> type) {
        return of(type, e -> true);
    }

    /** The recorded events of that class that match, in the order they were posted. */
    public <T> List<T> of(Class<T> type, Predicate<? super T> match) {
        List<T> found = new ArrayList<T>();
        for (Object e : got) {
            if (type.isInstance(e) && match.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /** Runs background work and the main looper (100 ms of its clock a round) until the condition holds. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /** Lets queued work run for a while, for checks that nothing more happens. */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            sleep();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** FileProvider keeps the roots of the first files dir it saw; each test has its own, so forget them. */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
