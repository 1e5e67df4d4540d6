package com.belderix.ad.base;

import android.view.View;

import com.belderix.iydtools.app.IydBaseActivity;

/**
 * One ad placement of the ad module (e.g. the splash): init with the screen, the slot key and its
 * value list, then load, which reports to the listener; destroy drops what it holds.
 */
public interface AdAction {

    void init(IydBaseActivity activity, String key, String valueList);

    void load(AdLoadListener listener);

    void destroy();

    View getView();

    void onPause();
}
