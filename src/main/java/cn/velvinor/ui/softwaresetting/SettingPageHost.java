package cn.velvinor.ui.softwaresetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/** What the settings pages need of their screen (SoftWareSetting). */
public interface SettingPageHost {
    Activity getActivity();

    Bundle getBundle();

    Context getContext();

    /** The SoftwareSettingTab of each page, in order. */
    ArrayList getTabs();

    NoScorllViewPager getViewPager();

    int getDefaultTab();
}
