package cn.velvinor.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A page shown over an IydBaseActivity's content that can take itself away again.
 */
public class RefreshableFragment extends Fragment {

    /**
     * Pops the back-stack entry that showed this page, or removes the page when it was added
     * without one. A page that is not shown is left alone.
     */
    public void dismissSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm == null || !isAdded()) {
            return;
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
