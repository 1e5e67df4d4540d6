package com.belderix.iydtools.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Fragment base of the com.belderix generation: lives in an IydBaseActivity, shares its EventBus
 * (a fragment with onEvent* methods is registered while it exists) and names its clickable views
 * for the click statistics.
 */
public class IydBaseFragment extends Fragment {

    public IydBaseActivity iydActivity;
    public EventBus mEvent;
    /** The application (under both names the screens use). */
    public IydBaseApplication app;
    public IydBaseApplication application;
    /** The screen this fragment is attached to, as a Context. */
    public Context activityContext;
    private final SparseArray<String> itemTags = new SparseArray<String>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iydActivity = (IydBaseActivity) context;
        app = (IydBaseApplication) context.getApplicationContext();
        application = app;
        activityContext = context;
        mEvent = app.getEventBus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mEvent.isRegistered(this)) {
            try {
                mEvent.register(this);
            } catch (EventBusException e) {
                // no onEvent* methods: this fragment only posts
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mEvent.isRegistered(this)) {
            mEvent.unregister(this);
        }
        super.onDestroy();
    }

    /** Names the view with this id for the click statistics. */
    public void putItemTag(int viewId, String name) {
        itemTags.put(viewId, name);
    }

    /** The statistics name of the view, prefixed with the fragment's class; null if none was put. */
    public String getItemTag(int viewId) {
        String name = itemTags.get(viewId);
        return name == null ? null : getClass().getSimpleName() + "_" + name;
    }

    /** The screen this fragment lives in. */
    public android.app.Activity getHostActivity() {
        return getActivity();
    }

    public IydBaseActivity getIydActivity() {
        return iydActivity;
    }

    /** The manager that holds this fragment. */
    public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    /** Closes this fragment; screens that pop themselves differently override it. */
    public void dismissFragment() {
        popSelf();
    }

    /** Takes this fragment off its screen (popping it when it was added to the back stack). */
    public void popSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        String tag = getTag();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (tag != null && tag.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
