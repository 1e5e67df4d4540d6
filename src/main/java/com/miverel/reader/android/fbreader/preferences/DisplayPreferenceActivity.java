/*
 * Builds the display settings screen with two rows: one bound to the reader app's brightnessOption
 * and one bound to the application's dontTurnScreenOffOption.
 */
package com.miverel.reader.android.fbreader.preferences;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public class DisplayPreferenceActivity extends PreferenceScreenActivity {
    public DisplayPreferenceActivity() {
        super("Preferences", "display");
    }

    @Override
    protected final void buildPreferences() {
        FBReaderApp instance = (FBReaderApp) FBReaderApp.getInstance();
        final ZLAndroidApplication application = ZLAndroidApplication.getInstance();

        final PreferenceScreen screen = getScreen();
        // Each row reads its label from screen.resource under the key passed to it.
        screen.addPreference(
			     new ScreenBrightnessPreference(
							    this, this, instance.brightnessOption, screen.resource, "allowScreenBrightnessAdjustment",application
							    )
			     );
        screen.addPreference(
			     new ScreenOffSettingPreference(this, application.dontTurnScreenOffOption, screen.resource, "dontTurnScreenOff")
			     );
    }

}
