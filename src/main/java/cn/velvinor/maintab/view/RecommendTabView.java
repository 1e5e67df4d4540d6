package cn.velvinor.maintab.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import cn.velvinor.knowledge.KnowledgeFragment;

import com.velvinor.reader.BeldeRix.R;

/**
 * The knowledge tab (tab 3). Its page holds a KnowledgeFragment, added under the fragment's
 * class name the first time the tab shows.
 */
public class RecommendTabView extends ShelfBaseView {

    public RecommendTabView(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void init() {
        rootView = (ViewGroup) View.inflate(context, R.layout.maintab_recommend_tab, null);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(KnowledgeFragment.class.getName());
        // A fragment restored with the activity has no place in this new page: it is replaced.
        if (f != null && (f.getView() == null || f.getView().getParent() != rootView)) {
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
            f = null;
        }
        if (f == null) {
            fm.beginTransaction().add(R.id.maintab_knowledge_container, new KnowledgeFragment(),
                    KnowledgeFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Asks the knowledge page to show the latest state of the offline download again.
     */
    public void refreshNews() {
        Fragment f = ((FragmentActivity) context).getSupportFragmentManager()
                .findFragmentByTag(KnowledgeFragment.class.getName());
        if (f instanceof KnowledgeFragment) {
            ((KnowledgeFragment) f).refresh();
        }
    }
}
