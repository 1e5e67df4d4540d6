/*
 * Shows a paged book list in one of five modes, chosen by the "type" intent extra. Modes 0, 3 and
 * 4 first fetch a category list, which parseCategoryResponse turns into applyCategories and
 * startCategoryLoad; mode 0 also builds a row of tab buttons. Modes 1 and 2 load their list at
 * once, trying a local cache before the network. Book pages come back through NetRequest and the
 * handler into handleBookListResponse, which calls addBook and moves the list footer between the
 * loading, more, end, empty and error states. Static fields hold cached responses shared by all
 * instances. Per-user string preferences keep the selected positions separately for the "net"
 * store and the other store.
 */
package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinor.iyd.ActivityTracker;
import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCategory;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookInfo;
import com.velvinor.sunshinereader.logo.BookListResponse;
import com.velvinor.sunshinereader.logo.CategoryResponse;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public class ClassificationRank extends Activity {
    LinearLayout tabContainer;

    /**
     * Title from the last parsed book-list response, or null when that response had none; being
     * static, every instance shares it.
     */
    static String categoryTitle;
    ListView listView;
    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    Button[] tabButtons;
    NetRequest httpClient;
    BookLoader netLoader;
    BookLoader localLoader;
    /**
     * Index into tabs for the selected tab button; mode 0 requests combine it with categoryIndex.
     */
    int tabIndex;
    int screenWidth;
    /**
     * These four static fields hold the last page-0 mode-0 response together with the store,
     * category and tab it came from. selectTab replays it instead of sending a request when the
     * store and category index match.
     */
    static int savedTabIndex;
    static int savedCategoryIndex;
    static byte[] savedResponse;
    static String savedSource;
    /**
     * Raw Vector of BookInfo kept in the same order as the adapter rows, so openBookInfo can index
     * it by list position.
     */
    Vector bookList;
    int categoryIndex;
    View footer;
    /**
     * Zero-based page last requested; loadMoreIfAtEnd asks for currentPage + 1.
     */
    int currentPage;
    ProgressBar progressBar;
    TextView moretext;
    ListAdapter listAdapter_public;
    Button again;
    /**
     * Page count from the last response; 0 means unknown, and loadPage then accepts any page.
     */
    int maxPage;
    /**
     * categories is the list shown in the side list and indexed by categoryIndex; tabs is the
     * second dimension shown as buttons and indexed by tabIndex.
     */
    BookCategory[] categories;
    BookCategory[] tabs;
    /**
     * Category name set from outside; onResume looks it up with findOptionIndex, stores the index
     * and resets this to the empty string.
     */
    public static String pendingOption="";
    int listType;
    String categoryName;
    private TextView titleview;
    /**
     * CategoryLoadThread only gets the activity, so the index it should load is handed over
     * through this field.
     */
    int pendingCategoryIndex;
    FrameLayout topcontainer;
    private FrameLayout bannerContainer;
    /**
     * Filled by the constructor according to the host's current tab, so other code can reach the
     * gallery or rank instance statically.
     */
    public static ClassificationRank m_galleryActivity = null;
    public static ClassificationRank m_rankActivity = null;

    String bookStore;
    /**
     * The preference group name includes the user id read when the field is initialised. The first
     * book of a list is recorded here in mode 0, and in the new_ keys in mode 4.
     */
    StringPreference bookNamePref = new StringPreference("bookcity_"+UserInfo.getUserId(),"bookname", "");
    StringPreference bookIdPref = new StringPreference("bookcity_"+UserInfo.getUserId(),"bookid", "");
    StringPreference newBookNamePref = new StringPreference("bookcity_"+UserInfo.getUserId(),"new_bookname", "");
    StringPreference newBookIdPref = new StringPreference("bookcity_"+UserInfo.getUserId(),"new_bookid", "");

    /**
     * Saved positions are decimal strings read with Integer.parseInt, so a non-numeric stored
     * value throws NumberFormatException. Key 1 is used for the "net" store and key 2 for the
     * other store.
     */
    StringPreference galleryPositionPref1 = new StringPreference("bookcity_"+UserInfo.getUserId(),"gallery_position_1", "0");
    StringPreference galleryPositionPref2 = new StringPreference("bookcity_"+UserInfo.getUserId(),"gallery_position_2", "0");
    /**
     * getSavedPosition and selectTab read rank_position_2 for the "net" store and rank_position_1
     * otherwise.
     */
    StringPreference rankPositionPref1 = new StringPreference("bookcity_"+UserInfo.getUserId(),"rank_position_1", "0");
    StringPreference rankPositionPref2 = new StringPreference("bookcity_"+UserInfo.getUserId(),"rank_position_2", "0");
    int savedPosition;
    /**
     * Sort flags are stored as the strings "true" and "false", one per store.
     */
    private StringPreference sortNetPref = new StringPreference("bookcity_"+UserInfo.getUserId(),"sort_enabled_1", "true");
    private StringPreference sortPref = new StringPreference("bookcity_"+UserInfo.getUserId(),"sort_enabled_2", "true");
    /**
     * Static category responses for the "tradition" and "net" stores; loadInitialData parses them
     * instead of fetching when it is in mode 0.
     */
    static byte[] traditionCache;
    static byte[] netCache;
    /**
     * Book handed to the download screen by openDownload, which does nothing while this is null.
     */
    BookInfo selectedBook;
    /**
     * List mode from the "type" extra, default 0: 0 is category plus tabs, 1 and 2 are ranked
     * lists, 3 is publishers, 4 is new-book categories. Most branches in this class switch on it.
     */
    int pendingIndexOfTab=0;
    
    /**
     * Runs before onCreate. When the host's current tab is 2 this instance becomes
     * m_galleryActivity, when it is 3 it becomes m_rankActivity, and for any other tab neither is
     * set. A later instance on the same tab replaces the earlier reference.
     */
    public ClassificationRank(){
    	if(shujia_new.tabHost.getCurrentTab()==2){
    		m_galleryActivity = this;
    	}else if(shujia_new.tabHost.getCurrentTab()==3){
    		m_rankActivity = this;
    	}
    	
    }
    
    /**
     * Null books are ignored. Each book is appended to bookList and, as a BookItem copied field by
     * field with the default cover, to the adapter, which keeps the two lists aligned. The first
     * element of bookList is then written to preferences: always in mode 0, and in mode 4 only
     * when categoryName contains the marker text.
     */
    private void addBook(BookInfo book) {
        if (book != null) {
            bookList.add(book);
            BookItem item = new BookItem();
            item.name=book.bookName;
            item.id=book.bookId;
            item.score=book.score;
            item.author=book.author;
            item.coverUrl=book.coverUrl;
            item.wordCount=book.wordCount;
            item.category=book.category;
            item.status=book.status;
            item.updateTime=book.updateTime;
            item.packOrder=book.packOrder;
            item.coverResId = R.drawable.cover_default;

            item.summary=book.summary;
            item.lastChapter=book.lastChapter;
            listAdapter_public.addItem(item);
            if (tabs != null && categories != null) {
                // Both indexes must be in range for their arrays; the adapter gets the pair again
                // on every added book.
                listAdapter_public.setCategory(tabs[tabIndex].id , categories[categoryIndex].id);
            }
            switch(pendingIndexOfTab){
            case 0:
            	if (bookList.size()>0) {
            		bookNamePref.setValue(((BookInfo) bookList.elementAt(0)).bookName);
            		bookIdPref.setValue(((BookInfo) bookList.elementAt(0)).bookId);
            	}
            	break;
            case 4:
            	// In mode 4, categoryName must already have been set by selectTab, or indexOf
            	// fails on null.
            	if (bookList.size()>0 && categoryName.indexOf("新书") > -1) {
            		newBookNamePref.setValue(((BookInfo) bookList.elementAt(0)).bookName);
            		newBookIdPref.setValue(((BookInfo) bookList.elementAt(0)).bookId);
            	}
            }
        }
    }


    /**
     * Passed to both NetRequest and ListAdapter, so network results and adapter events reach this
     * activity through the same handler.
     */
    final Handler handler = new UiHandler(this);


    /**
     * Stores the current epoch milliseconds as text in the date column of this user's row for the
     * book. The shared database instance is opened and closed around the single statement.
     */
    private void updateBookDate(String id) {
        String[] params = {System.currentTimeMillis() + "", id, UserInfo.getUserId()};
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        db.execSQL("UPDATE mybooks SET date=? where bookid=? and userid=?;", params);
        db.close();
    }


    /**
     * Looks up this user's row with sortid 1 for the book and opens its stored url in the reader.
     * When no row matches, nothing happens.
     */
    private void openBookFromShelf(String id, String bookToc) {
        String condition = "bookid=? and sortid = 1 and userid=?;";
        String[] params = {id, UserInfo.getUserId()};
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        Cursor cursor = db.rawQuery("SELECT * FROM mybooks WHERE " + condition, params);
        if (cursor.moveToFirst()) {
            String title = cursor.getString(cursor.getColumnIndex("bookname"));
            String uri = cursor.getString(cursor.getColumnIndex("url"));
            @SuppressWarnings("unused")
            String userid = cursor.getString(cursor.getColumnIndex("bookauthor"));
            cursor.close();
            db.close();
            openReader(id, title, uri, bookToc);
        }
    }

    /**
     * With a null uri the reader starts with no action or data, and the date and read flag are not
     * updated. Otherwise the book is stamped, marked read, and started with its name, the
     * "interior" origin and an optional toc title.
     */
    private void openReader(String id, String name, String uri, String bookToc) {
        Intent intent = new Intent();
        intent.setClass(this, Reader.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (uri != null) {
            updateBookDate(id);
            markBookRead(id);
            intent.setAction(Intent.ACTION_VIEW);
            Bundle bundle = new Bundle();
            bundle.putString("bookname", name);
            bundle.putString("origin", "interior");
            if (bookToc!=null) {
                bundle.putString("tocTitle", bookToc);
            }
            intent.putExtras(bundle);
            intent.setData(Uri.parse(uri));
        }
        startActivity(intent);
    }

    final int maxTabs = 4;

    /*
     * 初始化顶部tab按钮（最多四个）
     */
    private void setupTabButtons(BookCategory[] listTabs) {
        // The button array is sized to every tab, but only the first four slots receive buttons.
        // The state loops in loadPage and selectTab therefore touch index 3 for any tab index of 3
        // or more whenever there are more than four tabs.
        tabs = listTabs;
        tabButtons = new Button[tabs.length];
        LinearLayout.LayoutParams layoutPar1 =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT,
                    1);
        tabContainer.removeAllViews();
        // The i <= 3 bound caps the row at four buttons whatever the tab count.
        for (int i = 0; i < tabs.length && i <= 3; i++) {
            tabButtons[i] = new Button(this);
            tabButtons[i].setLayoutParams(layoutPar1);
            //前四个添加背景
			if (BookCityApi.currentStore.equals("net")){
				// The first button gets the left shape, the last shown button (the last tab, or
				// the fourth) the right shape, and the rest the center shape. For example, 3 tabs
				// give left, center, right, and 6 tabs give left, center, center, right.
				if (i==0) {
					tabButtons[i].setBackgroundResource(R.drawable.tab_left_default);
				}else if(i==listTabs.length-1||i==3) {
					tabButtons[i].setBackgroundResource(R.drawable.tab_right_default);
				}else{
					tabButtons[i].setBackgroundResource(R.drawable.tab_center_default);
				}
			}else{
				if (i==0) {
					tabButtons[i].setBackgroundResource(R.drawable.tab_left_default);
				}else if(i==listTabs.length-1||i==3) {
					tabButtons[i].setBackgroundResource(R.drawable.tab_right_default);
				}else{
					tabButtons[i].setBackgroundResource(R.drawable.tab_center_default);
				}
			}

            // The fourth button opens a popup listing tabs from index 3 onward, built by
            // createTabPopup.
            if (i==3&&tabs.length > 4) {//当前有多于4个tab   第4个tab下箭头
                tabButtons[i].setText("更多");
                tabButtons[i].setPadding(0, 0, 10, 0);
                tabButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.tablboder, 0);
                tabButtons[i].setOnClickListener(new CategoryMoreClickListener(this, i));
            } else {
                tabButtons[i].setText(tabs[i].name);//只有前4个
                tabButtons[i].setOnClickListener(new CategoryClickListener(this, i));
            }
            // The screen width is split across the shown buttons. For example, 1080 px with 6 tabs
            // gives 1080 / 4 = 270 px each, and with 2 tabs 540 px each.
            tabButtons[i].setWidth(screenWidth / Math.min(tabs.length, 4));
            tabButtons[i].setTextSize(16);
            tabButtons[i].setTextColor(Color.BLACK);
            tabContainer.addView(tabButtons[i]);
        }
    }

    /**
     * When no shujia_new instance exists, the names are dropped.
     */
    private void updateShujiaList(String[] data, int activeTab) {
        if (shujia_new.instance != null) {
            shujia_new.instance.setCategoryList(data, activeTab);
        }
    }


    /**
     * Picks the parser by mode: 3 publishers, 4 new-book categories, 0 categories. Modes 1 and 2
     * get no parser, return false and show nothing. On success the names are copied, tabs stored,
     * the list applied at savedPosition, and in mode 0 the tab row rebuilt. A null parse result
     * shows the retry footer, while a result with null categories just returns false.
     */
    boolean parseCategoryResponse(byte[] response) {
        boolean handled = false;
        CategoryResponse categoryResponse = null;
        if (pendingIndexOfTab==3) {
        	categoryResponse = BookCityApi.parsePublisherList(new String(response));
		}if (pendingIndexOfTab==4) {
			categoryResponse = BookCityApi.parseNewBookCategoryList(new String(response));
		}if(pendingIndexOfTab==0){
			categoryResponse = BookCityApi.parseCategoryList(new String(response));
		}
        if (categoryResponse != null && categoryResponse.categories != null) {
            handled = true;
            categories = categoryResponse.categories;
            String[] categoryNames = new String[categories.length];
            for (int i = 0; i < categoryNames.length; i++) {
                categoryNames[i] = categories[i].name;
            }
            tabs = categoryResponse.tabs;
            applyCategories(categoryNames, savedPosition);
            if (pendingIndexOfTab==0&&categoryResponse.tabs != null) {
            	setupTabButtons(categoryResponse.tabs);
			}
            
        } else if (categoryResponse == null) {
            showErrorState();
        }
        return handled;
    }


    /**
     * With sorting enabled the host gets a fixed title; otherwise it gets the category name, which
     * falls back to the first category for an out-of-range index.
     */
    private void updateShujiaTitle(int categoryIndex) {
        if (shujia_new.instance != null) {
            if (isSortEnabled()) {
                shujia_new.instance.setCategoryTitle("分类");
            } else {
                shujia_new.instance.setCategoryTitle(getCategoryName(categoryIndex));
            }
        }
    }


    /**
     * Sets isread to "1" for this user's row of the book.
     */
    private void markBookRead(String id) {
        String sql = "UPDATE mybooks SET isread=? where bookid=? and userid=?;";
        String stat = "1";
        String[] params = {stat, id, UserInfo.getUserId()};
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        db.execSQL(sql, params);
        db.close();
    }

    /**
     * Parses one page. A non-empty page updates maxPage, may be cached, gets a placeholder first
     * row when it has a title and the list is empty, is appended, and shows "more". The final-page
     * check then overrides the footer: with pageCount 3, page 2 shows end (or empty if no books),
     * while page 1 keeps "more". With pageCount 0, page 0 also counts as last, since 0 >= -1.
     */
    void handleBookListResponse(byte[] response) {
        BookListResponse bookListResponse = BookCityApi.parseBookList(new String(response));
        if(bookListResponse == null || bookListResponse.title==null){
        	categoryTitle = null;
        }else{
            categoryTitle=bookListResponse.title;
            listAdapter_public.setCategoryTitle(categoryTitle);
        }
        if (bookListResponse != null && bookListResponse.books != null && bookListResponse.books.length > 0) {
            // Only page 0 of mode 0 is cached, so replaying it later always restarts the list from
            // the top.
            if (bookListResponse.page == 0 && pendingIndexOfTab == 0) {
            	savedSource = BookCityApi.currentStore;
                savedCategoryIndex = categoryIndex;
                savedTabIndex = tabIndex;
                savedResponse = response;
            }
            maxPage = bookListResponse.pageCount;
            //有标题且列表为空时先加入webview项
            if(bookListResponse.title!=null&&bookList.size()==0){
            	// The placeholder also goes into bookList so positions stay aligned with adapter
            	// rows.
            	BookInfo info = new BookInfo();
            	info.bookName="webview";
            	info.bookId="-1-1";
            	info.author="webview";
            	addBook(info);
            }
            for (BookInfo book : bookListResponse.books) {
                addBook(book);
            }

            showMoreState();
        }
        // A null parse shows retry; a parsed page with no books skips "more" but still reaches the
        // final-page check.
        if (bookListResponse == null) {
            showErrorState();
        } else {
            if (bookListResponse.page >= bookListResponse.pageCount - 1) {//已到最后一页  bookListResponse.page是当前的page数值
                if (bookList.size() == 0) {
                    showComingSoonState();
                } else {
                    showEndState();
                }
            }
        }
    }



    /**
     * Does nothing for a null or empty name list. Otherwise it pushes the names to the host,
     * starts the background load for the given index, and refreshes both titles from the saved
     * preferences.
     */
    private void applyCategories(String[] categoryNames, int categoryIndex) {
        if (categoryNames != null && categoryNames.length != 0) {
            updateShujiaList(categoryNames, categoryIndex);
            startCategoryLoad(categoryIndex);
            updateShujiaTitle(getSavedTab());
            updateTitleText(getSavedPosition());
        }
    }

    /**
     * Any stored value other than exactly "true" counts as disabled.
     */
    private boolean isSortEnabled() {
        boolean eisSortEnabled = true;
        if (BookCityApi.currentStore.equals("net")) {
        	eisSortEnabled = "true".equals(sortNetPref.getValue());
		} else {
			eisSortEnabled = "true".equals(sortPref.getValue());
		}
        return eisSortEnabled;
    }

    //跟分类相关的文本标题
    final void updateTitleText(int index) {
            // An out-of-range index, negative ones included, falls back to the first tab's name
            // because ArrayIndexOutOfBoundsException is an IndexOutOfBoundsException.
            if (titleview != null) {
            	if (tabs != null && tabs.length > 0) {
					try {
						titleview.setText(tabs[index].name);
					} catch (IndexOutOfBoundsException e) {
						titleview.setText(tabs[0].name);
					}
				}
            }
    }

    @SuppressWarnings("static-access")
    private int getSavedTab() {
    	int tab = 0;
    	if (BookCityApi.currentStore.equals("net")) {
    		tab = Integer.parseInt(galleryPositionPref1.getValue());
    	} else {
    		tab = Integer.parseInt(galleryPositionPref2.getValue());
    	}
        return tab;
    }


    @SuppressWarnings("static-access")
    private int getSavedPosition() {
    	int tab = 0;
        if (BookCityApi.currentStore.equals("net")) {
    		tab = Integer.parseInt(rankPositionPref2.getValue());
    	} else {
    		tab = Integer.parseInt(rankPositionPref1.getValue());
    	}
    	return tab;
    }

    /**
     * Accepts the page when maxPage is unknown or the page is at most maxPage - 1. With maxPage 5,
     * pages 0 to 4 load and page 5 is silently ignored. A running request is cancelled first.
     * Modes 1 and 2 try a cached page and handle it synchronously; otherwise a request is posted
     * with tag 2. Exceptions are printed and swallowed, which leaves loading true and the footer
     * in its loading state.
     */
    final void loadPage(int page) {
        if (maxPage <= 0 || page <= maxPage - 1) {
            if (loading) {
                httpClient.cancel();
                loading = false;
            }
            currentPage = page;
            loading = true;
            showLoadingState();
            byte[] request = null;
            switch(pendingIndexOfTab){//本地加载和在线加载
            case 0:
            	break;
            case 1:
            	request = localLoader.loadCachedPage(BookCityApi.rankListType, page);
            	break;
            case 2:
            	request = localLoader.loadCachedPage(47,page);
            	break;
            case 3:
            	break;
            case 4:
            	break;
            default:break;
            }
            if (request != null) {
                handleBookListResponse(request);
                loading = false;
            } else {
                try{
                	switch(pendingIndexOfTab){
                	case 0:
                		// Mode 0 asks for 15 books per page for the current category and tab ids;
                		// the other modes ask for 10.
                		httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildCategoryBooksRequest(page, 15, categories[categoryIndex].id, tabs[tabIndex].id),2);
                		// Buttons 0 to 2, and button 3 when there are at most four tabs, are
                		// disabled while selected so the current tab cannot be clicked again. With
                		// more than four tabs, any tab index of 3 or more is shown on the fourth
                		// button, cut to two characters. For example, a selected tab 5 with a
                		// four-character name shows its first two characters on button 3,
                		// selected.
                		if (tabButtons != null) {
                            for (int i = 0; i < tabButtons.length; i++) {
                                if (i >= 3 && tabButtons.length > 4) {
                                    if (i == tabIndex) {
                                        if (tabs[i].name != null
                                                && tabs[i].name.length() <= 2) {
                                            tabButtons[3].setText(tabs[i].name);
                                        } else {
                                            tabButtons[3].setText(tabs[i].name.substring(0, 2));
                                        }
                                        tabButtons[3].setSelected(true);
                                        tabButtons[3].setEnabled(true);
                                        break;
                                    } else {
                                        tabButtons[3].setEnabled(true);
                                        tabButtons[3].setSelected(false);
                                    }
                                } else {
                                    if (i == tabIndex) {
                                        tabButtons[i].setEnabled(false);
                                    } else {
                                        tabButtons[i].setEnabled(true);
                                        tabButtons[i].setSelected(false);
                                    }
                                }
                            }
                        }
                    	break;
                	case 1:
                		httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildListBooksRequest(page, 10, 0, BookCityApi.rankListType),2);
                		break;
                	case 2:
                		httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildListBooksRequest(page, 10, 0, BookCityApi.favoriteListType),2);
                		break;
                	case 3:
                		httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildPublisherBooksRequest(page, 10, 0, categories[categoryIndex].id),2);
                		break;
                	case 4:
                		httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildNewBooksRequest(page, 10, 0, categories[categoryIndex].id),2);
                		break;
                	default:break;
                	}
                	
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //内容分类 页面 内容分类索引
    final int findOptionIndex() {
        // Returns the first category whose name equals pendingOption exactly, otherwise 0, which
        // is also the result for an empty option. categories must be loaded when the option is
        // non-empty.
        if (!pendingOption.equals("")) {
            for (int i = 0; i < categories.length; i++) {
                if (pendingOption.equals(categories[i].name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    final void openBookInfo(int position) {
        // Positions at or past bookList's size, such as the footer row, are ignored. The source
        // marker is left out when bookStore is null.
        if (position < bookList.size()) {
            Intent intent = new Intent();
            intent.setClass(this, bookinfo.class);// 打开二级界面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bookinfo", (BookInfo) bookList.elementAt(position));
            if(bookStore!=null){
                if (bookStore.equals("net")) {
                    bundle.putString("wheretobookinfo", "bookcity_net");
                }
                else {
                    bundle.putString("wheretobookinfo", "bookcity");
                }
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    LinearLayout headerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loaders and AppConfig are set up before super.onCreate, and requestWindowFeature
        // must come before setContentView or Android throws.
        netLoader=new BookLoader(ClassificationRank.this);
        AppConfig.init(ClassificationRank.this);
        ActivityTracker.add(ClassificationRank.this);
        super.onCreate(savedInstanceState);
        localLoader=new BookLoader(ClassificationRank.this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (AppConfig.getInstance().fullScreenSetting.getValue())
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.bookgallery_new);
        bookStore = this.getIntent().getStringExtra("bookStore");
        topcontainer = (FrameLayout)findViewById(R.id.holder);
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        AppConfig.setupLayouts(ClassificationRank.this, bannerContainer, topcontainer);
        headerContainer = (LinearLayout) findViewById(R.id.header);

        titleview=(TextView) findViewById(R.id.gallerytext);
        // currentStore is global, so this activity's store extra overrides it for every static
        // call that follows.
        if(bookStore!=null){
            BookCityApi.currentStore = bookStore;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        pendingIndexOfTab = this.getIntent().getIntExtra("type", 0);

        // savedPosition is only read from preferences when a store extra was given; otherwise it
        // stays 0.
        if(bookStore!=null){
            if (bookStore.equals("net")) {
            	savedPosition = Integer.parseInt(galleryPositionPref1.getValue());
            } else {
            	savedPosition = Integer.parseInt(galleryPositionPref2.getValue());
            }
        }
        tabContainer = (LinearLayout) findViewById(R.id.tabrowcontainer);
        tabContainer.setPadding(0, 0, 0, 10);
        // Only mode 0 centers its tab row.
        if(pendingIndexOfTab == 0 && tabContainer != null){
        	tabContainer.setGravity(Gravity.CENTER);
        }
        //添加底部的加载更多栏
        footer = LayoutInflater.from(this).inflate(R.layout.loadmorebar_new,null);
        loadingLayout = (LinearLayout) footer.findViewById(R.id.managelayout);
        emptyLayout = (LinearLayout) footer.findViewById(R.id.emptylayout);
        again = (Button) footer.findViewById(R.id.btnretuy);
        again.setOnClickListener(new RetryClickListener(this));

        progressBar = (ProgressBar) footer.findViewById(R.id.progressbar);
        moretext = (TextView) footer.findViewById(R.id.moretext);
        moretext.setOnClickListener(new FooterClickListener(this));

        listView = (ListView) findViewById(R.id.imgListview);
        listView.setScrollbarFadingEnabled(true);
        listView.setOnItemClickListener(new BookItemClickListener(this));
        listView.setLongClickable(true);
        listView.setScrollbarFadingEnabled(true);
        httpClient = new NetRequest(this,handler);
        bookList = new Vector();
        loading = false;
        listView.setOnScrollListener(new ListScrollListener(this));
        // Measuring with unspecified specs gives one item layout's natural height, which the
        // adapter uses as its row height.
        View view2 = LayoutInflater.from(this).inflate(R.layout.itemlayout_1, null);
        view2.measure(0, 0);
        Display display = getWindowManager().getDefaultDisplay();

        final float scale = ZLAndroidApplication.getInstance().getResources().getDisplayMetrics().density;


        // Subtracts 20 dp rounded to pixels; at density 2 a 720 px screen gives 720 - 40 = 680.
        int Width=display.getWidth()-(int)(20*scale+0.5f);
        int measuredHeight = view2.getMeasuredHeight();

        listAdapter_public = new ListAdapter(this, handler, Width, measuredHeight);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        addFooterView();
        listView.setAdapter(listAdapter_public);
        currentPage = 0;
        loadInitialData();
    }

    int layoutMode;

    void loadInitialData() {
        // The static category cache (mode 0's categories) for the matching store is parsed
        // directly. Modes 1 and 2 have no categories: their list is loaded at once.
        if (pendingIndexOfTab == 0 && traditionCache != null
                && bookStore!=null
                && bookStore.equals("tradition")) {
            // Cached category bytes go through the same parser as a network response.
            parseCategoryResponse(traditionCache);
        } else if (pendingIndexOfTab == 0 && netCache!=null
                && bookStore!=null
                && bookStore.equals("net")) {
            parseCategoryResponse(netCache);
        } else {
            // Without a cache, mode 0 posts a category request and modes 3 and 4 request their
            // lists for range 0 to 999, all with tag 3 so they can be told apart from book pages
            // posted with tag 2.
            switch(pendingIndexOfTab){
            case 0:
            	httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildCategoryListRequest(),3);
            	break;
            case 1:
            case 2:
            	loadPage(0);
            	break;
            case 3:
            	httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildPublisherListRequest(0, 999),3);
            	break;
            case 4:
            	httpClient.post("http://z.bookcity.example/mobile/serverx/android/5.6", BookCityApi.buildNewBookCategoryListRequest(0, 999),3);
            	break;
            default:break;
            }
        }
    }

    /**
     * True from when loadPage issues a request until it completes; while it is set, loadPage
     * cancels the request before issuing another.
     */
    boolean loading;
    /**
     * Sets tabIndex, the button dimension, from the argument. It clears both lists and re-attaches
     * the adapter to reset the scroll, and resets maxPage so loadPage(0) passes its bound.
     * lastLoadTime drives the one-hour reload in onResume.
     */
    final void selectCategory(int newIndex) {
        lastLoadTime = System.currentTimeMillis();
        tabIndex = newIndex;
        bookList.removeAllElements();
        listAdapter_public.clear();
        listAdapter_public.notifyDataSetChanged();
        listView.setAdapter(listAdapter_public);
        footer.setBackgroundResource(R.drawable.write);
        maxPage=0;
        loadPage(0);
    }

    final void loadMoreIfAtEnd() {
        // getCount includes the footer row. With 10 books the count is 11, so seeing position 10
        // loads the next page, and loadPage's bound stops at the last page.
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            loadPage(currentPage + 1);
        }
    }

    private void startCategoryLoad(int optionIndex) {
    	// The started thread reads the index from pendingCategoryIndex.
    	pendingCategoryIndex = optionIndex;
        CategoryLoadThread thread = new CategoryLoadThread(this);
        thread.start();
    }

    final void openDownload() {
        if (selectedBook!=null) {
            Bundle bundle = new Bundle();
            bundle.putString("bookid", selectedBook.bookId);
            // A packOrder of 1 asks the download screen for "all"; any other value sends "0".
            bundle.putString("packorder", selectedBook.packOrder == 1 ? "all" : "0");
            bundle.putSerializable("bookinfo", selectedBook);
            bundle.putBoolean("hidecanval", true);
            Intent i = new Intent();
            i.putExtras(bundle);
            i.setClass(this, BookDownLoad.class);
            startActivity(i);
        }
    }

    /**
     * Pushes the names and titles to the host again without reloading any books; it does nothing
     * while no categories are loaded.
     */
    public void refreshTabs() {
        if (categories != null && categories.length != 0) {
            String[] categoryNames = new String[categories.length];
            for (int i = 0; i < categoryNames.length; i++) {
                categoryNames[i] = new String(categories[i].name);
            }
            int firstVisibleItem = getSavedTab();
            updateShujiaList(categoryNames, firstVisibleItem);
            updateShujiaTitle(firstVisibleItem);
            updateTitleText(getSavedPosition());
        }
    }

    /**
     * Sets categoryIndex, the category dimension. Calls are ignored until categories load or when
     * the index is negative, and an index past the end wraps to 0: with 8 categories, 8 becomes 0.
     * tabIndex is restored from the saved rank position for the store.
     */
    final void selectTab(int newIndex) {
        lastLoadTime = System.currentTimeMillis();
        if (categories == null) {
            return;
        }
        if(newIndex < 0) {
            return;
        }
        if (newIndex >= categories.length) {
            newIndex = 0;
        }
        categoryIndex = newIndex;
        if(BookCityApi.currentStore.equals("net")){
			tabIndex = Integer.parseInt(rankPositionPref2.getValue());
    	}else{
    		tabIndex = Integer.parseInt(rankPositionPref1.getValue());
    	}
        categoryName = categories[categoryIndex].name;
        bookList.removeAllElements();
        listAdapter_public.clear();
        listAdapter_public.notifyDataSetChanged();
        listView.setAdapter(listAdapter_public);
        maxPage=0;
        // Replays the cached page 0 only in mode 0, for the same category index and the same store
        // it was saved under.
        if (pendingIndexOfTab == 0 && newIndex == savedCategoryIndex && savedResponse != null && savedSource.equals(BookCityApi.currentStore)) {
            for (int i = 0; i < tabButtons.length; i++) {
                if (i >= 3 && tabButtons.length > 4) {
                    if (i == savedTabIndex) {
                        if (tabs[i].name != null
                                && tabs[i].name.length() <= 2) {
                            tabButtons[3].setText(tabs[i].name);
                        } else {
                            tabButtons[3].setText(tabs[i].name.substring(0, 2));
                        }
                        tabButtons[3].setSelected(true);
                        tabButtons[3].setEnabled(true);
                        break;
                    } else {
                        tabButtons[3].setEnabled(true);
                        tabButtons[3].setSelected(false);
                    }
                } else {
                    if (i == savedTabIndex) {
                        tabButtons[i].setEnabled(false);
                    } else {
                        tabButtons[i].setEnabled(true);
                        tabButtons[i].setSelected(false);
                    }
                }
            }
            // The saved tab replaces tabIndex so later pages request the same tab as the replayed
            // page.
            tabIndex = savedTabIndex;
            handleBookListResponse(savedResponse);
        } else {
            loadPage(0);
        }
    }

	private void addFooterView() {
        // Hidden at first, but it still occupies the last row, which loadMoreIfAtEnd relies on.
        footer.setBackgroundResource(R.drawable.write);
        footer.setVisibility(View.INVISIBLE);
        listView.addFooterView(footer);
    }

    private void showLoadingState() {
        // The plain background is used while the list is empty and the hover background once books
        // are shown.
        if (bookList.size() == 0) {
            footer.setBackgroundResource(R.drawable.write);
        } else {
            footer.setBackgroundResource(R.drawable.statehover);
        }
        progressBar.setVisibility(View.VISIBLE);
        moretext.setText("正在载入…");
        footer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        listView.invalidate();
    }

    private void showMoreState() {
        footer.setBackgroundResource(R.drawable.statehover);
        footer.setVisibility(View.VISIBLE);
        moretext.setText("更多内容");
        progressBar.setVisibility(View.GONE);
        listView.invalidate();
    }

    private void showEndState() {
        footer.setBackgroundResource(R.drawable.statehover);
        footer.setVisibility(View.VISIBLE);
        moretext.setText("以上为全部内容");
        progressBar.setVisibility(View.GONE);
        listView.invalidate();
    }

    /**
     * Replaces the loading layout with the retry layout, whose button is handled by
     * RetryClickListener.
     */
    final void showErrorState() {
        if (BookCityApi.currentStore.equals("net")) {
        	again.setBackgroundResource(R.drawable.write);
		}else{
			again.setBackgroundResource(R.drawable.write);
		}
        if (bookList.size() == 0) {
            footer.setBackgroundResource(R.drawable.write);
        } else {
            footer.setBackgroundResource(R.drawable.statehover);
        }
        footer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        listView.invalidate();
    }

    private void showComingSoonState() {
        // Shown when the last page has arrived and no books were added; a message with no spinner.
        footer.setBackgroundResource(R.drawable.write);
        progressBar.setVisibility(View.GONE);
        moretext.setText("精彩图书即将上架，敬请期待。");
        footer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        listView.invalidate();
    }

    /**
     * One hour in milliseconds, 3,600,000; onResume compares against the same literal.
     */
    final long cacheTimeout = 60 * 60 * 1000;
    /**
     * 0 until selectCategory or selectTab first runs, and onResume skips its reload while it is 0.
     */
    long lastLoadTime = 0;

    public String getCategoryName(int categoryIndex) {
        // Returns an empty string when no categories are loaded and the first name for an
        // out-of-range index.
        String name = "";
        if (categories != null && categories.length > 0) {
        	try {
        		name = categories[categoryIndex].name;
			} catch (IndexOutOfBoundsException e) {
				name = categories[0].name;
			}
        }
        return name;
    }

    public void setSortEnabled(boolean isNewShelf) {
        // Writes "true" or "false" to the flag of the current store, which isSortEnabled reads
        // back.
        if (BookCityApi.currentStore.equals("net")) {
        	sortNetPref.setValue(isNewShelf ? "true" : "false");
		}else{
			sortPref.setValue(isNewShelf ? "true" : "false");
		}
    }


    public void onCategoryClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // Loads the clicked category and stores its position as the saved gallery position for the
        // current store.
        startCategoryLoad(position);
        if (BookCityApi.currentStore.equals("net")) {
        	galleryPositionPref1.setValue(Integer.valueOf(position).toString());
		}else{
			galleryPositionPref2.setValue(Integer.valueOf(position).toString());
		}
    }

    final PopupWindow createTabPopup() {
        View undrawerview = getLayoutInflater().inflate(R.layout.popuplottery_new,null,false);
        // The popup is as wide as the first tab button, and the empty BitmapDrawable background
        // lets an outside touch dismiss it.
        PopupWindow popupWindow = new PopupWindow(undrawerview, tabButtons[0].getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
        ListView listView = (ListView) undrawerview.findViewById(R.id.listshow_bookcity);
        listView.setOnItemClickListener(new PopupItemClickListener(this, popupWindow));

        // Lists tabs from index 3 to the end: tabs.length - 4 + 1 entries, so 6 tabs give 3 rows
        // for indexes 3, 4 and 5.
        String[] tabs2 = new String[tabs.length - 4 + 1];
        for (int i = 0; i < tabs2.length; i++) {
            tabs2[i] = tabs[i + 3].name;
        }
        PopupTabAdapter adapter = new PopupTabAdapter(this, tabs2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this, popupWindow));
        return popupWindow;
    }


    @Override
    public void onDestroy(){
        // Unregisters from ActivityTracker after the platform teardown.
        super.onDestroy();
        ActivityTracker.remove(ClassificationRank.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so this activity does not finish and the key
        // is reported as unhandled. Menu toggles the host menu and then still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if(keyCode == KeyEvent.KEYCODE_MENU && shujia_new.instance != null) {
        	shujia_new.instance.toggleMenu();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause(){
        super.onPause();
        // The analytics pause here pairs with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Invalidates the adapter so rows redraw; bookStore is re-applied because currentStore is
        // global and another instance may have changed it.
        if (listAdapter_public != null) {
            listAdapter_public.notifyDataSetInvalidated();
        }
        if(bookStore!=null){
            BookCityApi.currentStore = bookStore;
        }
        AppConfig.setupLayouts(ClassificationRank.this, bannerContainer, topcontainer);
        //距上次加载超过一小时则重新加载
        if (lastLoadTime != 0 && System.currentTimeMillis() - lastLoadTime > 3600000L) {
            selectCategory(tabIndex);
        }
        // A pending option can only be matched once categories are loaded; until then it stays set
        // for a later resume.
        if (pendingOption.equals("") || categories == null) {
            return;
        }
        // The matched index is stored as the saved gallery position for this store and the option
        // is cleared, so it is applied only once.
        savedPosition = findOptionIndex();
        if (BookCityApi.currentStore.equals("net")) {
        	galleryPositionPref1.setValue(Integer.valueOf(savedPosition).toString());
		}else{
			galleryPositionPref2.setValue(Integer.valueOf(savedPosition).toString());
		}
        pendingOption = "";
    }
}
