package cn.velvinor.ui.softwaresetting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The pages of the settings screen, one per tab of the host: with an account the two account
 * pages, then always the software settings page (the icon tab). selectTab shows a page and tells
 * the observers (the menu) the tab index.
 */
class SettingTabController extends Observable {
    static final String ACCOUNT_URL = "http://s.reader.example/mobile/reader/bs/setting/account";
    static final String PERSONAL_URL = "http://s.reader.example/mobile/reader/bs/setting/personal";
    static final String SOFTWARE_URL = "http://s.reader.example/mobile/reader/bs/setting/software";

    private final SettingPageHost pageHost;
    private final SettingMenuHost menuHost;
    private final List<SettingPage> pages = new ArrayList<SettingPage>();
    private int currentTab = -1;

    SettingTabController(SettingPageHost pageHost, SettingMenuHost menuHost) {
        this.pageHost = pageHost;
        this.menuHost = menuHost;
        int count = pageHost.getTabs().size();
        for (int i = 0; i < count; i++) {
            String url = i == count - 1 ? SOFTWARE_URL : (i == 0 ? ACCOUNT_URL : PERSONAL_URL);
            pages.add(new SettingPage((SoftWareSetting) pageHost.getActivity(), url));
        }
        pageHost.getViewPager().setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position).getView();
                if (view.getParent() == null) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    List getTabs() {
        return pageHost.getTabs();
    }

    int getCurrentTab() {
        return currentTab;
    }

    SettingPage getCurrentPage() {
        return pages.get(currentTab < 0 ? 0 : currentTab);
    }

    /** A tab outside the pages (e.g. an account tab without an account) shows the first page. */
    void selectTab(int tab) {
        if (tab < 0 || tab >= pages.size()) {
            tab = 0;
        }
        currentTab = tab;
        pageHost.getViewPager().setCurrentItem(tab);
        getCurrentPage().onResume();
        setChanged();
        notifyObservers(Integer.valueOf(tab));
    }
}
