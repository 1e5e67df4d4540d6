package com.belderix.iydtools.app;

import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * PopupWindow base of the com.belderix generation: shown over an IydBaseActivity, posts on the
 * app's EventBus and names its clickable views (per group) for the click statistics.
 */
public class IydBasePopWindow extends PopupWindow {

    public IydBaseApplication app;
    public EventBus mEvent;
    private final Map<String, String> itemTags = new HashMap<String, String>();

    public IydBasePopWindow(IydBaseActivity activity) {
        super(activity);
        app = (IydBaseApplication) activity.getApplication();
        mEvent = app.getEventBus();
    }

    /** A popup made over the application (its views are inflated from the application's context). */
    public IydBasePopWindow(android.app.Application application) {
        super(application);
        app = (IydBaseApplication) application;
        mEvent = app.getEventBus();
    }

    /** putItemTag in the group named by this popup's class. */
    public void putItemTag(int viewId, String name) {
        putItemTag(getClass().getSimpleName(), viewId, name);
    }

    public void putItemTag(String group, int viewId, String name) {
        itemTags.put(group + "#" + viewId, name);
    }

    /** The statistics name of the view, as group_name; null if none was put. */
    public String getItemTag(String group, int viewId) {
        String name = itemTags.get(group + "#" + viewId);
        return name == null ? null : group + "_" + name;
    }
}
