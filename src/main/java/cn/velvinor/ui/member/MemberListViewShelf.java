/*
 * Lists the user's books with an optional header, an alphabet side bar and a bottom tab strip that
 * starts hidden; it has no footer or empty-view handling. init inflates shelf_grid, sets up the
 * tabs, header and side bar, binds the adapter to the items list, starts ListShelfLoader and
 * attaches click and long-click listeners. refresh() redraws the adapter and resets the header and
 * side bar. Helper classes get this view so they can open books, show the login dialog and change
 * tabs.
 */
package cn.velvinor.ui.member;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvinor.account.UserAccount;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.pullview.DensityUtil;
import cn.velvinor.ui.shelf.SideBar;
import cn.velvinor.ui.shelf.DetialShelfView;
import cn.velvinor.ui.shelf.ShelfHeaderView;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MemberListViewShelf extends FrameLayout {
    /**
     * Backing list handed to listAdapter in init; openBook bounds its positions with this list's
     * size.
     */
    List items;
    ListView listView;
    MemberListAdapter listAdapter;
    private TextView sideOverlayText;
    private SideBar sideBar;
    LinearLayout bottomLayout;
    ShelfHeaderView headerView;
    Button firstTab;
    Button secondTab;
    Button thirdTab;
    Button fourthTab;

    /**
     * Built with this view during field initialisation, before init runs.
     */
    Handler mHandler = new ListShelfHandler(this);
    Context mContext;

    /**
     * Only the three-argument constructor sets this, so views inflated from XML ignore book taps.
     */
    private MemberInfo bookClickListener;
    ShelfListener shelfListener;

    public MemberListViewShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    public MemberListViewShelf(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, false);
    }

    /**
     * Passing withoutHeader as true leaves headerView null; refreshHeader and
     * refreshHeaderAndSideBar check for that.
     */
    public MemberListViewShelf(Context context, MemberInfo selector, boolean withoutHeader) {
        super(context);
        bookClickListener = selector;
        init(context, withoutHeader);
    }

    /**
     * Finds the four tab buttons, labels them, highlights the saved tab and binds listeners that
     * hold this view. All four lookups must come before highlightSavedTab, because highlightTab
     * touches each button.
     */
    private void initTabs(final Context context, View root) {
        bottomLayout = (LinearLayout) root.findViewById(R.id.shelf_bottom);
        bottomLayout.setVisibility(GONE);
        firstTab = (Button) root.findViewById(R.id.booktab);
        secondTab = (Button) root.findViewById(R.id.longpresstab);
        thirdTab = (Button) root.findViewById(R.id.selecttab);
        fourthTab = (Button) root.findViewById(R.id.preferencestab);

        firstTab.setText(context.getText(R.string.browse));
        secondTab.setText(context.getText(R.string.longpress));
        thirdTab.setText(context.getText(R.string.selection));
        fourthTab.setText(context.getText(R.string.preferences));

        highlightSavedTab(context);
        firstTab.setOnClickListener(new FirstTabListener(this,
                context));
        secondTab.setOnClickListener(new SecondTabListener(this,
                context));
        thirdTab.setOnClickListener(new ThirdTabListener(this,
                context));
        fourthTab.setOnClickListener(new FourthTabListener(this,
                context));
    }

    /**
     * Compares the saved tab with string resources in order; an unknown or null value selects the
     * first tab.
     */
    private void highlightSavedTab(Context context) {
        String savedTab = UserManager.getSavedTab();
        if (context.getString(R.string.category_recent).equals(savedTab)) {
            highlightTab(context, firstTab);
        } else if (context.getString(R.string.longpress).equals(savedTab)) {
            highlightTab(context, secondTab);
        } else if (context.getString(R.string.category_upload).equals(savedTab)) {
            highlightTab(context, thirdTab);
        } else if (context.getString(R.string.preferences).equals(savedTab)) {
            highlightTab(context, fourthTab);
        } else {
            highlightTab(context, firstTab);
        }
    }

    /**
     * Tabs are set up before the list lookup, and the header is added before setAdapter, as older
     * ListView versions require. The side bar gets its hint view and listener before the adapter
     * is attached, and the click listeners are added after loading has started.
     */
    private void init(Context context, boolean withoutHeader) {
        mContext = context;
        removeAllViews();
        View root = View.inflate(context, R.layout.shelf_grid, null);
        initTabs(context, root);
        listView = (ListView) root.findViewById(R.id.shelf_list);
        if (!withoutHeader) {
            headerView = new ShelfHeaderView(context);
            listView.addHeaderView(headerView);
        }
        sideOverlayText = (TextView) root.findViewById(R.id.side_overlay_text);
        sideBar = (SideBar) root.findViewById(R.id.sidebar);
        sideBar.setVisibility(VISIBLE);
        sideBar.setHintView(sideOverlayText);
        sideBar.resetHintColor();
        items = new ArrayList();
        listAdapter = new MemberListAdapter(context, items);
        sideBar.setListener(new SideBarChangeListener(this));
        listView.setAdapter(listAdapter);
        addView(root);
        loadData();
        listView.setOnItemClickListener(new BookClickListener(this));
        listView.setOnItemLongClickListener(new BookLongClickListener(this));
    }

    /**
     * Ignores positions outside items and does nothing when no selection listener was supplied.
     */
    final void openBook(int position) {
        if (position >= 0 && items.size() > position && bookClickListener != null) {
            bookClickListener.onBookSelected((BookItem) items.get(position));
        }
    }

    /**
     * Returns true, after opening a login dialog, when the current user's account is not logged
     * in, and returns false otherwise.
     */
    final boolean showLoginDialogIfNeeded() {
        boolean requiresLogin = false;
        if (!UserAccount.fromUser(UserManager.getUSER()).loggedIn) {
            requiresLogin = true;
            final String title = mContext.getString(R.string.user_not_logged_in);
            final String content = mContext.getString(R.string.local_book_not_allowed_for_remote);
            new LoginDialog(this,
                    mContext, this, title, content, false, false, null).show(0);
        }
        return requiresLogin;
    }

    /**
     * Puts every tab back to enabled, white and unselected colour, then disables and darkens
     * clickedTab; clickedTab must be a Button for the text-colour cast.
     */
    public void highlightTab(Context context, View clickedTab) {
        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);

        firstTab.setBackgroundColor(Color.WHITE);
        secondTab.setBackgroundColor(Color.WHITE);
        thirdTab.setBackgroundColor(Color.WHITE);
        fourthTab.setBackgroundColor(Color.WHITE);

        firstTab.setTextColor(context.getResources().getColor(R.color.shelf_tab_nonselected_background));
        secondTab.setTextColor(context.getResources().getColor(R.color.shelf_tab_nonselected_background));
        thirdTab.setTextColor(context.getResources().getColor(R.color.shelf_tab_nonselected_background));
        fourthTab.setTextColor(context.getResources().getColor(R.color.shelf_tab_nonselected_background));

        clickedTab.setEnabled(false);
        clickedTab.setBackgroundColor(mContext.getResources().getColor(R.color.offpureblack));

        ((Button)clickedTab).setTextColor(context.getResources().getColor(R.color.shelf_tab_selected_background));
    }

    public void setShelfListener(ShelfListener listener) {
        this.shelfListener = listener;
    }

    /**
     * Each view is null-checked, so this is safe to call without a header.
     */
    public void refreshHeaderAndSideBar() {
        if (headerView != null) {
            headerView.refresh();
        }
        if (sideBar != null) {
            sideBar.reset();
        }
    }

    public MemberListAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * Redraws the adapter data, resets header and side bar, then dismisses the loading indicator
     * of the member page, when it is open.
     */
    public void refresh() {
        listAdapter.notifyDataSetChanged();
        refreshHeaderAndSideBar();
        if (DetialShelfView.instance != null) {
            DetialShelfView.instance.dismissLoading();
        }
    }

    /**
     * Each call starts a new ListShelfLoader bound to this view without waiting for it.
     */
    public void loadData() {
        new ListShelfLoader(this).start();
    }

    public void refreshHeader() {
        if (headerView != null) {
            headerView.refresh();
        }
    }

    /**
     * Converts 21 dp to pixels and changes only the side bar's top margin, keeping its other
     * layout params.
     */
    public void adjustSideBarMargin() {
        FrameLayout.LayoutParams params = (LayoutParams) sideBar.getLayoutParams();
        int dist = DensityUtil.dip2px(mContext, 21.0f);
        params.topMargin = dist;
        sideBar.setLayoutParams(params);
    }
}
