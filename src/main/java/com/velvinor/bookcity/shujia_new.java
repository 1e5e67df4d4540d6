package com.velvinor.bookcity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.webview.HomePage;

/**
 * The older generation's main screen: a tab host (com.velvinor.util.CustomTabHost) with the bar
 * under its pages. instance is the open screen, so the pages and the tab host can reach it.
 * Tabs: 0 the shelf (shujia), 1 the recommendation page, 2 the book city, 3 the web novels' book
 * city, 4 the user centre (index 5 names it too). A book city page hands its categories here (setCategoryList); the title
 * and the bar's category button let the user pick one. The menu opens the other lists.
 */
public class shujia_new extends TabActivity {
    public static shujia_new instance;
    /** The open screen's tab host. */
    public static TabHost tabHost;
    /** The tab to show when the screen opens or is brought back (setTab before it exists). */
    static int pendingTab = -1;
    public BottomBar bottomBar;
    /** The tab shown last (onTabSelected). */
    int selectedTab;
    TextView titleView;
    String[] categoryNames;
    int activeCategory;

    private static final String[] TAB_NAMES = {"书架", "推荐", "书城", "网络书城", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: the tab host reads it as soon as tabs are added.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shujia_new);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        titleView = (TextView) findViewById(R.id.shujia_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCategories();
            }
        });
        findViewById(R.id.shujia_category).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCategories();
            }
        });
        findViewById(R.id.shujia_refresh).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity page = getCurrentActivity();
                if (page instanceof ClassificationRank) {
                    ((ClassificationRank) page).selectTab(((ClassificationRank) page).categoryIndex);
                }
            }
        });
        tabHost = getTabHost();
        addTab(0, new Intent(this, shujia.class));
        addTab(1, new Intent(this, HomePage.class).putExtra("wherecome", "homepage"));
        addTab(2, bookCity(0, "tradition"));
        addTab(3, bookCity(0, "net"));
        addTab(4, new Intent(this, com.velvinor.user.MainActivity.class));
        int tab = getIntent().getIntExtra("type", pendingTab);
        pendingTab = -1;
        tabHost.setCurrentTab(tab > 0 ? Math.min(tab, TAB_NAMES.length - 1) : 0);
    }

    private Intent bookCity(int type, String store) {
        return new Intent(this, ClassificationRank.class).putExtra("type", type).putExtra("bookStore", store);
    }

    private void addTab(int index, Intent content) {
        tabHost.addTab(tabHost.newTabSpec("tab" + index).setIndicator(TAB_NAMES[index]).setContent(content));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra("type", pendingTab);
        pendingTab = -1;
        if (tab >= 0) {
            tabHost.setCurrentTab(Math.min(tab, TAB_NAMES.length - 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            tabHost = null;
        }
    }

    /** Shows tab index of the open screen, or the first time the screen opens. */
    public static void setTab(int index) {
        if (tabHost != null && instance != null) {
            tabHost.setCurrentTab(Math.min(index, TAB_NAMES.length - 1));
        } else {
            pendingTab = index;
        }
    }

    public static void selectTab(int index) {
        setTab(index);
    }

    public static void setTabType(int index) {
        setTab(index);
    }

    /** The tab host tells which tab it shows now. */
    public void onTabSelected(int index) {
        selectedTab = index;
        categoryNames = null;
        if (titleView != null) {
            titleView.setText(TAB_NAMES[index < TAB_NAMES.length ? index : 0]);
        }
        Activity page = getCurrentActivity();
        if (page instanceof ClassificationRank) {
            ((ClassificationRank) page).refreshTabs();
        }
    }

    /** A book city page's categories; active is the one it shows. */
    public void setCategoryList(String[] names, int active) {
        categoryNames = names;
        activeCategory = active;
    }

    public void setCategoryTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    final void showCategories() {
        final Activity page = getCurrentActivity();
        if (categoryNames == null || !(page instanceof ClassificationRank)) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("分类")
                .setSingleChoiceItems(categoryNames, activeCategory, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activeCategory = which;
                        ((ClassificationRank) page).onCategoryClick(null, null, which, which);
                    }
                }).show();
    }

    public void toggleMenu() {
        openOptionsMenu();
    }

    public void onMenuKey() {
        toggleMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "排行榜");
        menu.add(0, 2, 0, "收藏榜");
        menu.add(0, 3, 0, "出版社");
        menu.add(0, 4, 0, "新书");
        menu.add(0, 5, 0, "找书/导入");
        menu.add(0, 6, 0, "使用帮助");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id >= 1 && id <= 4) {
            startActivity(bookCity(id, BookCityApi.currentStore));
        } else if (id == 5) {
            startActivity(new Intent(this, AddNewBook.class));
        } else if (id == 6) {
            startActivity(new Intent(this, TipsActivity.class));
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
