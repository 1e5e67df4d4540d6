/*
 * Entry screen of the network library that shows its main layout and follows the app's full-screen
 * setting.
 */
package com.miverel.netlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.sunshinereader.logo.AppEnvironment;

public class NetLibraryActivity extends Activity {
    /**
     * Set once at class load to the environment root plus a fixed download folder, ending in a
     * slash.
     */
    static final String downloadDir;

    static {
        AppEnvironment.getInstance();
        downloadDir = AppEnvironment.getRootPath() + "/BeldeRix/download/";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppEnvironment.getInstance().fullScreenOption.isEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Has to come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.netlibrary_main);
    }
}
