package com.belderix.iydtools.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import cn.velvinor.ui.LoadingDialog;

import com.belderix.iydtools.event.StartActivityEvent;

import de.greenrobot.event.EventBus;

/**
 * Screen base of the com.belderix generation. Each screen is registered on the app's EventBus
 * while it exists (its onEvent* methods receive events), keeps one loading dialog whose cancel
 * posts a given event, shows fragments over its content, and starts the screens that actions ask
 * for with a StartActivityEvent naming it.
 */
public class IydBaseActivity extends FragmentActivity {

    public IydBaseApplication mApp;
    public EventBus mEvent;
    public Handler mHandler;
    /** Set by screens that exist to sign the user in. */
    public boolean isLoginScreen = false;
    /** Height of the status bar in pixels (read when a screen is created). */
    public static int barHeight;

    private boolean hasResume = false;
    private boolean autoRef = true;
    private LoadingDialog loadingDialog;
    private final android.util.SparseArray<String> itemTags = new android.util.SparseArray<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (IydBaseApplication) getApplication();
        mEvent = mApp.getEventBus();
        mHandler = mApp.getMainHandler();
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            barHeight = getResources().getDimensionPixelSize(id);
        }
        if (!mEvent.isRegistered(this)) {
            mEvent.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hasResume = true;
        if (autoRef) {
            mApp.setRef(getClass().getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        hasResume = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mEvent != null && mEvent.isRegistered(this)) {
            mEvent.unregister(this);
        }
        super.onDestroy();
    }

    /** Names the view with this id for the click statistics. */
    public void putItemTag(int viewId, String name) {
        itemTags.put(viewId, name);
    }

    /** The statistics name of the view, prefixed with the screen's class; null if none was put. */
    public String getItemTag(int viewId) {
        String name = itemTags.get(viewId);
        return name == null ? null : getClass().getSimpleName() + "_" + name;
    }

    public IydBaseApplication getApp() {
        return mApp;
    }

    public EventBus getEventBus() {
        return mEvent;
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    /** The class that replies are addressed to (events carry it as activityClass). */
    public Class<? extends Activity> getThisClass() {
        return getClass();
    }

    /** True between onResume and onPause. */
    public boolean isHasResume() {
        return hasResume;
    }

    /** false: showing this screen does not make it the app's ref. */
    public void setAutoRef(boolean autoRef) {
        this.autoRef = autoRef;
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        showLoadingDialog(msg, cancelable, null, false, false);
    }

    /**
     * cancelEvent: posted on the bus when the user cancels the dialog (null: nothing is posted).
     */
    public void showLoadingDialog(String msg, boolean cancelable, IydBaseEvent cancelEvent) {
        showLoadingDialog(msg, cancelable, cancelEvent, false, false);
    }

    public void showLoadingDialog(String msg, boolean cancelable, IydBaseEvent cancelEvent,
            boolean cancelOnTouchOutside, boolean showProgress) {
        LoadingDialog dialog = prepareLoadingDialog(msg, cancelEvent);
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.setProgressVisibility(showProgress ? View.VISIBLE : View.GONE);
        showDialog(dialog);
    }

    /**
     * A cancelable dialog with a progress bar: progress in percent, name and state shown under it.
     */
    public void showLoadingDialog(String msg, int progress, String name, String state, IydBaseEvent cancelEvent) {
        LoadingDialog dialog = prepareLoadingDialog(msg, cancelEvent);
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressVisibility(View.VISIBLE);
        dialog.setDownloadInfo(name == null || name.length() == 0 ? null : name, progress,
                state == null || state.length() == 0 ? null : state, null);
        showDialog(dialog);
    }

    private LoadingDialog prepareLoadingDialog(String msg, final IydBaseEvent cancelEvent) {
        if (isFinishing()) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, null);
        }
        loadingDialog.setMsg(msg);
        loadingDialog.setOnCancelListener(cancelEvent == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mEvent.post(cancelEvent);
            }
        });
        return loadingDialog;
    }

    private void showDialog(LoadingDialog dialog) {
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // the window is gone: the screen is closing
            }
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is gone already
            }
        }
    }

    /** Dims (alpha < 1) or restores (1) the whole screen behind a popup. */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Shows a fragment of the given class over the screen's content under tag; with addToBackStack
     * the back key (or IydBaseFragment.popSelf) takes it away again.
     */
    public Fragment showIydFragment(Class<? extends Fragment> cls, String tag, boolean addToBackStack,
            Bundle args, int enterAnim, int exitAnim) {
        if (isFinishing()) {
            return null;
        }
        Fragment fragment;
        try {
            fragment = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls, e);
        }
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        ft.add(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /** showIydFragment without animations. */
    public Fragment showIydFragment(Class<? extends Fragment> cls, String tag, boolean addToBackStack, Bundle args) {
        return showIydFragment(cls, tag, addToBackStack, args, 0, 0);
    }

    /**
     * An action asks for a screen to be started on behalf of this screen's class.
     */
    public void onEventMainThread(StartActivityEvent event) {
        if (!event.isStart() || getClass() != event.activityClass) {
            return;
        }
        dismissLoadingDialog();
        if (isHasResume()) {
            startActivity(event.intent);
        }
    }
}
