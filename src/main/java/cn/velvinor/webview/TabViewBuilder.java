package cn.velvinor.webview;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the web container's pages from its jsonInfo: screenType "tab" gives one page per entry of "tabs"
 * ({tabName, tabUrl, groupId, chatTag}) and a tab bar; "button" gives one page (title, url, groupId, chatTag)
 * with the "buttons" ({title, url}) in its title bar and no tab bar.
 */
public class TabViewBuilder {
    private static final int SELECTED_BG = Color.rgb(0x2E, 0x7D, 0x32), NORMAL_BG = Color.rgb(0xE0, 0xE0, 0xE0);

    private final Activity activity;
    private final LinearLayout tabBar;
    private TabManager tabManager;
    private WebClientCallback callback;

    public TabViewBuilder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        tabBar = new LinearLayout(activity);
    }

    public void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    public void setCallback(WebClientCallback callback) {
        this.callback = callback;
    }

    public View getView() {
        return tabBar;
    }

    public void init() {
        JSONObject json;
        try {
            json = new JSONObject(callback.getJsonInfo());
        } catch (JSONException e) {
            json = new JSONObject();
        }
        if ("tab".equals(json.optString("screenType"))) {
            JSONArray tabs = json.optJSONArray("tabs");
            for (int i = 0; tabs != null && i < tabs.length(); i++) {
                JSONObject tab = tabs.optJSONObject(i);
                if (tab != null) {
                    addPage(tab.optString("tabName"), tab.optString("tabUrl"), tab, null);
                    addTab(i, tab.optString("tabName"));
                }
            }
        } else {
            addPage(json.optString("title"), json.optString("url"), json, json.optJSONArray("buttons"));
            tabBar.setVisibility(View.GONE);
        }

        final List<TabPage> pages = tabManager.getPages();
        ViewPager pager = callback.getViewPager();
        pager.setAdapter(new PagerAdapter() {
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
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (!pages.isEmpty()) {
            int focus = Math.max(0, Math.min(tabManager.getFocusTab(), pages.size() - 1));
            pager.setCurrentItem(focus, false);
            select(focus);
        }
    }

    private void addPage(String title, String url, JSONObject config, JSONArray buttons) {
        tabManager.addPage(new TabPage(activity, tabManager, callback, title, url, config.optString("groupId"),
                config.optString("chatTag"), buttons));
    }

    private void addTab(final int index, String name) {
        TextView tab = new TextView(activity);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 16, 0, 16);
        tab.setOnClickListener(v -> callback.getViewPager().setCurrentItem(index));
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Marks the tab, remembers the focus and loads the page the first time it is shown. */
    void select(int position) {
        tabManager.setFocusTab(position);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setBackgroundColor(i == position ? SELECTED_BG : NORMAL_BG);
            tab.setTextColor(i == position ? Color.WHITE : Color.BLACK);
        }
        tabManager.getPages().get(position).show();
    }
}
