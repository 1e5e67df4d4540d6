package cn.velvinor.ui;

import cn.velvinor.app.RefreshableFragment;

/**
 * A page that takes the Back key while it is shown under its class name as tag
 * (IydBaseActivity.onKeyDown); by default Back closes the page.
 */
public class BackHandlingFragment2 extends RefreshableFragment {
    public void goBack() {
        dismissSelf();
    }
}
