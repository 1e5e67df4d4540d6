package cn.velvinor.maintab.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tab page of MainTab. TabContentController creates it, calls init() once, adds getView() to its
 * container, then onPageShown() when the tab shows and setPageActive(false) when another tab shows.
 * Subclasses build rootView in init().
 */
public abstract class ShelfBaseView {
    public Context context;
    protected Bundle args;
    protected ViewGroup rootView;
    private boolean pageActive;

    public ShelfBaseView(Context context, Bundle args) {
        this.context = context;
        this.args = args;
    }

    public void init() {
    }

    public View getView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void onPageShown() {
        setPageActive(true);
    }

    public void onResume() {
    }

    public void setPageActive(boolean active) {
        pageActive = active;
    }

    public void setPageShown(boolean shown) {
        setPageActive(shown);
    }

    public void updateShelfState(boolean active) {
        setPageActive(active);
    }

    public boolean isPageActive() {
        return pageActive;
    }
}
