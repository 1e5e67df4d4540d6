/*
 * Holds the MainTab that registered it, which is used to check for a KnowledgeFragment. On a
 * broadcast it reads the shared TabContentController singleton. When the current tab is 3 and that
 * fragment exists, it asks the current tab view to reload its news.
 */
package cn.velvinor.maintab.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velvinor.knowledge.KnowledgeFragment;
import cn.velvinor.maintab.controller.TabContentController;
import cn.velvinor.maintab.view.RecommendTabView;

/**
 * Refreshes the news view when "com.velvinor.reader.belderix.refrehNewsView" arrives.
 */
public class MainTab$RefreshNewsReceiver extends BroadcastReceiver {

    final MainTab mainTab;

    public MainTab$RefreshNewsReceiver(MainTab tab) {
        super();
        mainTab = tab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TabContentController.getInstance() != null
                && TabContentController.getInstance().getCurrentTab() == 0) {
        } else if (TabContentController.getInstance() != null
                && TabContentController.getInstance().getCurrentTab() == 3) {
            // The fragment is looked up by its class name as tag. The cast assumes that on tab 3
            // the controller's current view is a RecommendTabView; any other view type there would
            // throw ClassCastException on the main thread.
            if (mainTab.isFragmentExist(KnowledgeFragment.class.getName())) {
                ((RecommendTabView) (TabContentController.getInstance().getCurrentView())).refreshNews();
            }
        }
    }
}
