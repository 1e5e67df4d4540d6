/*
 * Builds the break-reminder settings screen with two rows: one bound to the reader app's
 * breakReminderOption and one bound to the application's breakReminderScreenOffOption.
 */
package com.miverel.reader.android.fbreader.preferences;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public class SleepPreferenceActivity extends PreferenceScreenActivity {
    public SleepPreferenceActivity() {
        super("Preferences", "breakremindersetup");
    }

    @Override
    protected final void buildPreferences() {
        FBReaderApp instance = (FBReaderApp) FBReaderApp.getInstance();
        final ZLAndroidApplication application = ZLAndroidApplication.getInstance();

        final PreferenceScreen screen = getScreen();
        screen.addPreference(
			     new BreakReminderPreference(
							    this, this, instance.breakReminderOption, screen.resource, "isuserbreakreminder",application
							    )
			     );
        // Unlike the reminder row above, this option comes from the application object rather than
        // from the reader app.
        screen.addPreference(
			     new ScreenOffPreference(this, application.breakReminderScreenOffOption, screen.resource, "dontTurnScreenOff")
			     );
    }

}
