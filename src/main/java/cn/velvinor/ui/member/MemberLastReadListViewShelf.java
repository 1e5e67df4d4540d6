/*
 * Shows last-read books in a list whose single header stacks a ShelfHeaderView above a
 * LastReadView, with a bottom tab strip that starts hidden and a recharge footer. init inflates
 * the shared shelf_grid layout, checks the provider's last-read count once to decide on the
 * footer, binds the adapter to the items list, starts LoadShelfThread and attaches click handlers.
 * refresh() reads the count again and sets the footer and the empty view from both that count and
 * items. Helper classes get this view so they can open books, show the login dialog and highlight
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
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.ui.shelf.DetialShelfView;
import cn.velvinor.ui.shelf.ShelfHeaderView;
import cn.velvinor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MemberLastReadListViewShelf extends FrameLayout {
    /**
     * Backing list handed to listAdapter in init; openBook and refresh read its size.
     */
    List items;
    private ListView listView;
    MemberLastReadAdapter listAdapter;
    LinearLayout bottomLayout;
    /**
     * Built with this view during field initialisation, before init runs.
     */
    Handler mHandler = new LastReadShelfHandler(this);
    Context mContext;
    /**
     * Built in init with bookClickListener, so a view inflated from XML passes it null.
     */
    private LastReadView lastReadView;
    ShelfHeaderView headerView;
    Button firstTab;
    Button secondTab;
    Button thirdTab;
    Button fourthTab;
    private TextView emptyView;

    /**
     * Only the two-argument constructor sets this; without it openBook ignores taps.
     */
    private MemberInfo bookClickListener;
    ShelfListener shelfListener;

    public MemberLastReadListViewShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberLastReadListViewShelf(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    public MemberLastReadListViewShelf(Context context, MemberInfo selector) {
        super(context);
        bookClickListener = selector;
        init(context);
    }

    /**
     * Finds the four tab buttons, labels them, highlights the saved one and binds listeners that
     * hold this view. highlightSavedTab must come after all four lookups, because highlightTab
     * touches every button.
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
        firstTab.setOnClickListener(new LastReadFirstTabListener(this,
                context));
        secondTab.setOnClickListener(new LastReadSecondTabListener(this,
                context));
        thirdTab.setOnClickListener(new LastReadThirdTabListener(this,
                context));
        fourthTab.setOnClickListener(new LastReadFourthTabListener(this,
                context));
    }

    /**
     * Compares the saved tab with string resources; an unknown or null value falls back to the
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
     * Unlike the other shelves, the header here is always present. The header and LastReadView are
     * wrapped in one vertical LinearLayout and added as a single list header before setAdapter.
     * The footer is attached at once when the provider already reports more than 50 last-read
     * books, so 51 adds it and 50 does not.
     */
    private void init(Context context) {
        mContext = context;
        removeAllViews();
        View root = View.inflate(context, R.layout.shelf_grid, null);
        listView = (ListView) root.findViewById(R.id.shelf_list);
        emptyView = (TextView) root.findViewById(R.id.shelf_empty);
        initTabs(context, root);
        LinearLayout headerAndSide = new LinearLayout(context);
        headerAndSide.setOrientation(LinearLayout.VERTICAL);
        headerView = new ShelfHeaderView(context);
        headerAndSide.addView(headerView);
        lastReadView = new LastReadView(context, bookClickListener);
        headerAndSide.addView(lastReadView);
        listView.addHeaderView(headerAndSide);
        footerView = createFooterView();
        CmBookProvider provider = new CmBookProvider();
        List list = provider.getLastReadBooks(mContext, UserManager.getUSER());
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        if (size > 50) {
            listView.addFooterView(footerView);
        }
        // items is created after the footer check, so at this point the footer depends only on the
        // provider count.
        items = new ArrayList();
        listAdapter = new MemberLastReadAdapter(context, items);
        listView.setAdapter(listAdapter);
        addView(root);
        loadData();
        // Click handlers are attached after loading has started.
        listView.setOnItemClickListener(new LastReadBookClickListener(this));
        listView.setOnItemLongClickListener(new LastReadBookLongClickListener(this));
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
     * Created in init and again in refresh when null. It stays attached only while items is
     * non-empty and more than 50 books are stored.
     */
    private View footerView;
    /**
     * Each createFooterView call replaces this with the text view of the newly inflated footer.
     */
    private TextView footerTitleView;

    /**
     * Inflates the recharge widget, colours its title red and sends clicks to FooterClickListener;
     * the gifts frame keeps its own background.
     */
    private View createFooterView() {
        View btnFooter = View.inflate(mContext, R.layout.widget_recharge, null);
        footerTitleView = (TextView) btnFooter.findViewById(R.id.tvRecharge);
        footerTitleView.setTextColor(getResources().getColor(R.color.red));
        btnFooter.setOnClickListener(new FooterClickListener(this));
        return btnFooter;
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
            new LastReadLoginDialog(this,
                    mContext, this, title, content, false, false, null).show(0);
        }
        return requiresLogin;
    }

    /**
     * Puts every tab back to enabled, white and unselected colour, then disables and darkens
     * clickedTab, which must be a Button for the text-colour cast.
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
     * Refreshes only the header view, because this class holds no side bar.
     */
    public void refreshHeaderAndSideBar() {
        if (headerView != null) {
            headerView.refresh();
        }
    }

    public MemberLastReadAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * A null or empty items list removes any footer and shows the empty view. Otherwise the empty
     * view hides; the footer is added when more than 50 books are stored and none is attached, and
     * removed when 50 or fewer are stored and one is attached. For example, 3 items, 120 stored
     * books and no footer adds it.
     */
    public void refresh() {
        if (footerView == null) {
            footerView = createFooterView();
        }
        CmBookProvider provider = new CmBookProvider();
        List list = provider.getLastReadBooks(mContext, UserManager.getUSER());
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        // The footer is only shown when more than 50 books are stored
        if (items == null || items.size() == 0) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else if (size > 50 && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
            emptyView.setVisibility(View.GONE);
        } else if (size <= 50 && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            if (items.size() > 0 && listView.getFooterViewsCount() == 0) {
                if (size > 50) {
                    listView.addFooterView(footerView);
                }
            }
        }
        // This runs on every branch: the adapter redraws, the header refreshes, and the shared
        // loading indicator is dismissed when that page exists.
        listAdapter.notifyDataSetChanged();
        refreshHeaderAndSideBar();
        if (DetialShelfView.instance != null) {
            DetialShelfView.instance.dismissLoading();
        }
    }

    /**
     * Each call starts a new LoadShelfThread bound to this view without waiting for it.
     */
    public void loadData() {
        new LoadShelfThread(this).start();
    }

    public void refreshHeader() {
        if (headerView != null) {
            headerView.refresh();
        }
    }
}
