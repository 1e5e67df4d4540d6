package cn.velvinor.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the app's host: the stand-in server and the server setting, the
 * Application that Robolectric creates from the manifest, the manifest's LAUNCHER activity, and the
 * activity that it starts. Prints the activity reached and the texts that its screen shows.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static {
        TestServer.ensureStarted();
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + launcher);
        Activity logo = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        Intent next = shadowOf(logo).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Activity reached: " + reached.getClass().getName());
        printTexts(reached.getWindow().getDecorView());
        // As a user: tap the shelf tab.
        View shelfTab = clickable(findText(reached.getWindow().getDecorView(), "\u4e66\u67b6"));
        if (shelfTab != null) {
            shelfTab.performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("After tapping the shelf tab:");
            printTexts(reached.getWindow().getDecorView());
        }
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View clickable(View view) {
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
