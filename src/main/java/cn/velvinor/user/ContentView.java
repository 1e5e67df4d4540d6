package cn.velvinor.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The content page shown last (PullToDisplayScrollView shows it in its pull-out header); MainTab
 * drops the reference when the app exits. init() builds its view and makes it the current page.
 */
public class ContentView {
    public static ContentView current;

    private final Context context;
    private final Bundle args;
    private FrameLayout view;

    public ContentView(Context context, Bundle args) {
        this.context = context;
        this.args = args;
    }

    public void init() {
        view = new FrameLayout(context);
        current = this;
    }

    public View getView() {
        return view;
    }
}
