package com.belderix.iydtools.app;

import android.app.Dialog;
import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Dialog base of the com.belderix generation: knows its screen's context, the app and its EventBus.
 */
public class IydBaseDialog extends Dialog {

    protected Context mContext;
    protected IydBaseApplication mApp;
    protected EventBus mEvent;

    private final java.util.HashMap<Integer, String> itemTags = new java.util.HashMap<Integer, String>();

    /** Names the view viewId for the click statistics. */
    public void putItemTag(int viewId, String tag) {
        itemTags.put(viewId, tag);
    }

    public String getItemTag(int viewId) {
        return itemTags.get(viewId);
    }

    public IydBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mApp = (IydBaseApplication) context.getApplicationContext();
        mEvent = mApp.getEventBus();
    }
}
