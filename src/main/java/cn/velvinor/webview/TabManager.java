package cn.velvinor.webview;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The web container's pages: which one is shown (the pager's) and which one last called in (the active one,
 * where scripts go).
 */
public class TabManager {
    private final WebClientCallback callback;
    private final List<TabPage> pages = new ArrayList<TabPage>();
    private int focusTab;
    private TabPage activePage;

    public TabManager(WebClientCallback callback) {
        this.callback = callback;
    }

    public List<TabPage> getPages() {
        return pages;
    }

    void addPage(TabPage page) {
        pages.add(page);
    }

    public void setFocusTab(int focusTab) {
        this.focusTab = focusTab;
    }

    int getFocusTab() {
        return focusTab;
    }

    /** The shown page, or null while there is none. */
    public TabPage getCurrentPage() {
        if (pages.isEmpty()) {
            return null;
        }
        ViewPager pager = callback.getViewPager();
        int index = pager != null ? pager.getCurrentItem() : focusTab;
        return pages.get(Math.max(0, Math.min(index, pages.size() - 1)));
    }

    /** The page that last called in through its JS, else the shown one. */
    public TabPage getActivePage() {
        return activePage != null ? activePage : getCurrentPage();
    }

    void setActivePage(TabPage page) {
        activePage = page;
    }

    public void runScript(TabPage page, String script) {
        if (page != null) {
            page.loadUrl(script);
        }
    }
}
