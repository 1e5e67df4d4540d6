/*
 * Shows the user's books in a three-column list with a header, an alphabet side bar, a bottom tab
 * strip that starts hidden, and a recharge footer. init inflates the layout, sets up the tabs,
 * header and side bar, binds the adapter to the shared items list and starts GridShelfLoader.
 * refresh() later uses that list, the provider's last-read count and the saved tab to decide
 * whether the side bar, the empty view and the footer are shown. Helper listener, handler and
 * dialog classes get this view so they can call its package-private methods.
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
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.pullview.DensityUtil;
import cn.velvinor.ui.shelf.SideBar;
import cn.velvinor.ui.shelf.DetialShelfView;
import cn.velvinor.ui.shelf.ShelfHeaderView;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MemberGridViewShelf extends FrameLayout {
    /**
     * Backing list handed to gridAdapter in init; openBook and refresh read its size to bound
     * positions and pick the empty state.
     */
    List items;
    ListView listView;
    MemberGridAdapter gridAdapter;
    /**
     * Built with this view during field initialisation, so it exists before any constructor body
     * runs init.
     */
    Handler mHandler = new GridShelfHandler(this);
    Context mContext;
    private TextView sideOverlayText;
    private SideBar sideBar;
    LinearLayout bottomLayout;
    ShelfHeaderView headerView;
    Button firstTab;
    Button secondTab;
    Button thirdTab;
    Button fourthTab;
    private TextView emptyView;

    /**
     * Only the three-argument constructor sets this, so a view inflated from XML leaves it null
     * and openBook then does nothing.
     */
    private MemberInfo bookClickListener;
    ShelfListener shelfListener;

    public MemberGridViewShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    public MemberGridViewShelf(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context, false);
    }

    /**
     * Passing withoutHeader as true skips the ShelfHeaderView and leaves headerView null; refresh
     * and refreshHeader check for that.
     */
    public MemberGridViewShelf(Context context, MemberInfo selector, boolean withoutHeader) {
        super(context);
        bookClickListener = selector;
        init(context, withoutHeader);
    }


    /**
     * Finds the four tab buttons in the inflated root, labels them, marks the saved one and binds
     * each to a listener that holds this view. highlightSavedTab must run after all four lookups,
     * because highlightTab touches every button.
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

        firstTab.setOnClickListener(new GridFirstTabListener(this,
                context));
        secondTab.setOnClickListener(new GridSecondTabListener(this,
                context));
        thirdTab.setOnClickListener(new GridThirdTabListener(this,
                context));
        fourthTab.setOnClickListener(new GridFourthTabListener(this,
                context));
    }

    /**
     * Maps the saved tab name to a button by comparing it with string resources: category_recent
     * picks the first, longpress the second, category_upload the third and preferences the fourth.
     * Any other value, including null, falls back to the first tab, since equals is called on the
     * resource string.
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
     * Order matters here: removeAllViews clears earlier content, the tabs are set up before the
     * list, and the header is added before setAdapter, as older ListView versions require. The
     * footer is only created at this point; refresh attaches it. loadData starts before the
     * chapter and refresh listeners are set on the adapter.
     */
    private void init(Context context, boolean withoutHeader) {
        mContext = context;
        removeAllViews();
        View root = View.inflate(context, R.layout.shelf_grid, null);
        initTabs(context, root);
        listView = (ListView) root.findViewById(R.id.shelf_list);
        emptyView = (TextView) root.findViewById(R.id.shelf_empty);
        if (!withoutHeader) {
            headerView = new ShelfHeaderView(context);
            listView.addHeaderView(headerView);
        }
        footerView = createFooterView();
        sideOverlayText = (TextView) root.findViewById(R.id.side_overlay_text);
        sideBar = (SideBar) root.findViewById(R.id.sidebar);
        sideBar.setVisibility(VISIBLE);
        sideBar.setHintView(sideOverlayText);
        sideBar.resetHintColor();
        items = new ArrayList();
        gridAdapter = new MemberGridAdapter(context, items);
        // Three books per row.
        gridAdapter.setNumColumns(3);
        sideBar
                .setListener(new GridSideBarListener(this));
        listView.setAdapter(gridAdapter);
        addView(root);
        loadData();
        gridAdapter
                .setChapterListener(new GridBookListener(this));
        gridAdapter.setRefreshListener(new RefreshListener(this));
    }

    /**
     * Ignores positions outside items and does nothing when no selection listener was supplied, so
     * a stale position cannot throw.
     */
    final void openBook(int position) {
        if (position >= 0 && items.size() > position && bookClickListener != null) {
            bookClickListener.onBookSelected((BookItem) items.get(position));
        }
    }

    /**
     * Returns true, after opening a login dialog, when the current user's account is not logged
     * in, and returns false otherwise, so callers can stop on true.
     */
    final boolean showLoginDialogIfNeeded() {
        boolean requiresLogin = false;
        if (!UserAccount.fromUser(UserManager.getUSER()).loggedIn) {
            requiresLogin = true;
            final String title = mContext.getString(R.string.user_not_logged_in);
            final String content = mContext.getString(R.string.local_book_not_allowed_for_remote);
           new GridLoginDialog(this,
                    mContext, this, title, content, false, false, null).show(0);
        }
        return requiresLogin;
    }

    /**
     * Created in init and again in refresh when null. It is attached only while the fixed literal
     * tab is saved and the list is non-empty.
     */
    private View footerView;

    /**
     * Inflates the recharge widget, colours its text red and its gifts frame off-white, and sends
     * clicks to GridFooterClickListener.
     */
    private View createFooterView() {
        View btnFooter = View.inflate(mContext, R.layout.widget_recharge, null);
        TextView view = (TextView) btnFooter.findViewById(R.id.tvRecharge);
        view.setTextColor(getResources().getColor(R.color.red));
        FrameLayout layout = (FrameLayout) btnFooter.findViewById(R.id.gifts);
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.offwhite));
        btnFooter.setOnClickListener(new GridFooterClickListener(this));
        return btnFooter;
    }

    /**
     * Puts all four tabs back to enabled, white and unselected text colour, then disables and
     * darkens clickedTab so the current tab cannot be tapped again. clickedTab must be a Button,
     * because its text colour is set through a cast.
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
     * When the saved tab equals the fixed literal, the side bar hides, the empty view follows
     * items, and the footer depends on the provider count. For example, 60 stored books, a
     * non-empty items list and no footer adds it; 40 books with a footer attached, or an empty
     * items list, removes it. Every other tab shows the side bar and drops the footer.
     */
    public void refresh() {
        int size = 0;
        String tab = UserManager.getSavedTab();
        if ("最近阅读".equalsIgnoreCase(tab)) {
            if (sideBar != null) {
                sideBar.setVisibility(GONE);
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            sideBar.reset();
            CmBookProvider provider = new CmBookProvider();
            // The count comes from the provider, not from items; a null result counts as zero.
            List list = provider.getLastReadBooks(mContext, UserManager.getUSER());
            if (list != null) {
                size = list.size();
            }
            // The footer is only shown when more than 50 books are stored
            if (size > 50 && listView.getFooterViewsCount() <= 0 && items.size() > 0) {
                if (footerView == null) {
                    footerView = createFooterView();
                }
                listView.addFooterView(footerView);
            } else if ((size <= 50 && listView.getFooterViewsCount() > 0) || items.size() <= 0) {
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
            }
        } else {
            // The other tabs show the side bar again and no empty view. ListView.removeFooterView
            // returns false when the view is not attached, so this is harmless on a list without a
            // footer.
            sideBar.setVisibility(VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
        }
        // This runs on every branch, so the adapter redraws after footer changes. The shared
        // static DetialShelfView.instance has its loading indicator dismissed whenever it exists.
        gridAdapter.notifyDataSetChanged();
        if (headerView != null) {
            headerView.refresh();
        }
        if (DetialShelfView.instance != null) {
            DetialShelfView.instance.dismissLoading();
        }
    }

    /**
     * Each call starts a new GridShelfLoader bound to this view, and nothing here waits for it.
     */
    public void loadData() {
        new GridShelfLoader(this).start();
    }

    public MemberGridAdapter getGridAdapter() {
        return gridAdapter;
    }

    public void refreshHeader() {
        if (headerView != null) {
            headerView.refresh();
        }
    }

    /**
     * Converts 21 dp to pixels for the current density and changes only the side bar's top margin,
     * keeping its other layout params.
     */
    public void adjustSideBarMargin() {
        FrameLayout.LayoutParams params = (LayoutParams) sideBar.getLayoutParams();
        int dist = DensityUtil.dip2px(mContext, 21.0f);
        params.topMargin = dist;
        sideBar.setLayoutParams(params);
    }
}
