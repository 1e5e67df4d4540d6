package cn.velvinor.maintab.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Observable;
import java.util.Observer;

import cn.velvinor.maintab.view.RecommendTabView;
import cn.velvinor.maintab.view.ShelfBaseView;
import cn.velvinor.ui.shelf.ComBinedBookShelfView;

/**
 * The page area of MainTab. It builds each tab's page the first time the tab is shown, keeps it
 * in the container and only switches visibility afterwards. It outlives the activity, so
 * getCurrentTab still gives the last tab when MainTab is created again (-1 before any tab).
 */
public class TabContentController extends Observable implements Observer {

    static final String BOOKSTORE_URL = "http://reader.example/mobile/webview/bookIndex";
    static final String MINE_URL = "http://s.shelf.example/mobile/reader/bs/my?ref=tab_wode_";

    private static TabContentController instance;

    private Activity activity;
    private FrameLayout container;
    private final ShelfBaseView[] pages = new ShelfBaseView[TabBarController.TAB_IDS.length];
    private int currentTab = -1;

    private TabContentController() {
    }

    public static synchronized TabContentController getInstance() {
        if (instance == null) {
            instance = new TabContentController();
        }
        return instance;
    }

    /**
     * Binds the activity and its page container. A new activity or container drops the pages
     * built for the old one; the current tab index is kept.
     */
    public void setup(Activity activity, FrameLayout container) {
        if (this.activity == activity && this.container == container) {
            return;
        }
        this.activity = activity;
        this.container = container;
        for (int i = 0; i < pages.length; i++) {
            pages[i] = null;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * The page of the current tab, or null before a tab is shown in this activity.
     */
    public ShelfBaseView getCurrentView() {
        if (currentTab < 0 || currentTab >= pages.length) {
            return null;
        }
        return pages[currentTab];
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Integer) {
            showPage(((Integer) data).intValue());
        }
    }

    private void showPage(int tab) {
        if (tab < 0 || tab >= pages.length) {
            return;
        }
        if (container != null) {
            if (pages[tab] == null) {
                pages[tab] = createPage(tab);
                pages[tab].init();
                container.addView(pages[tab].getView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            for (int i = 0; i < pages.length; i++) {
                if (i != tab && pages[i] != null && pages[i].getView() != null) {
                    if (pages[i].getView().getVisibility() == View.VISIBLE) {
                        pages[i].setPageActive(false);
                    }
                    pages[i].getView().setVisibility(View.GONE);
                }
            }
            pages[tab].getView().setVisibility(View.VISIBLE);
            pages[tab].onPageShown();
        }
        currentTab = tab;
        setChanged();
        notifyObservers(Integer.valueOf(tab));
    }

    private ShelfBaseView createPage(int tab) {
        Bundle args = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        switch (tab) {
            case 0:
                return new ComBinedBookShelfView(activity, args);
            case 1:
                return new WebTabPage(activity, args, BOOKSTORE_URL);
            case 2:
                return new WebTabPage(activity, args, MINE_URL);
            default:
                return new RecommendTabView(activity, args);
        }
    }
}
