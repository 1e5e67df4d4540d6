package cn.velvinor.fragment;

import cn.velvinor.app.RefreshableFragment;

/**
 * A page that takes the Back key while it is shown under its class name as tag
 * (IydBaseActivity.onKeyDown); by default Back closes the page.
 */
public class FragmentWithBack extends RefreshableFragment {
    public void handleBack() {
        dismissSelf();
    }
}
