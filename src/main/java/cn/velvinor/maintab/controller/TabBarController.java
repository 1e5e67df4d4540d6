package cn.velvinor.maintab.controller;

import android.app.Activity;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

import com.velvinor.reader.BeldeRix.R;

/**
 * The bottom tab bar of MainTab (书架, 书城, 我的, 知库 = tabs 0 to 3). A click or selectTab marks the
 * button and tells the observers (TabContentController) the tab index; TabContentController tells
 * it back which tab it shows, and the bar only marks that one.
 */
public class TabBarController extends Observable implements Observer {

    static final int[] TAB_IDS = {R.id.maintab_tab_shelf, R.id.maintab_tab_bookstore,
            R.id.maintab_tab_mine, R.id.maintab_tab_knowledge};

    private static TabBarController instance;

    private final View[] tabViews = new View[TAB_IDS.length];

    private int selectedTab = -1;

    private TabBarController() {
    }

    public static synchronized TabBarController getInstance() {
        if (instance == null) {
            instance = new TabBarController();
        }
        return instance;
    }

    /**
     * Binds the tab buttons of the activity's layout; a button that is missing is skipped.
     */
    public void attach(Activity activity) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabViews[i] = activity.findViewById(TAB_IDS[i]);
            if (tabViews[i] != null) {
                tabViews[i].setOnClickListener(new TabClickListener(i));
            }
        }
        markSelected(selectedTab);
    }

    /**
     * Binds the activity and selects tab; an index outside the bar selects the shelf (0).
     */
    public void showTab(Activity activity, int tab) {
        attach(activity);
        selectTab(tab < 0 || tab >= TAB_IDS.length ? 0 : tab);
    }

    /**
     * Ignored for an index outside the bar.
     */
    public void selectTab(int tab) {
        if (tab < 0 || tab >= TAB_IDS.length) {
            return;
        }
        markSelected(tab);
        setChanged();
        notifyObservers(Integer.valueOf(tab));
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Integer) {
            markSelected(((Integer) data).intValue());
        }
    }

    private void markSelected(int tab) {
        selectedTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == tab);
            }
        }
    }

    private static class TabClickListener implements View.OnClickListener {
        private final int tab;

        TabClickListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            TabBarController.getInstance().selectTab(tab);
        }
    }
}
