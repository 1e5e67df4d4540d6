package cn.velvinor.webview;

import android.app.Activity;
import android.support.v4.view.ViewPager;

/**
 * What the pages of the web container (TabViewBuilder, TabPage and their JS interface) ask of the activity.
 */
public interface WebClientCallback {
    /** The screen's JSON set-up (screenType tab|button, title, url, buttons, tabs, tabFocus, ...). */
    String getJsonInfo();

    void closeWebView();

    /** Runs a "javascript:" URL in the page that last called in. */
    void callJs(String script);

    /** JS function that receives the result of a picture pick or upload. */
    void setJsCallback(String jsCallback);

    /** JS function that refreshes the page after a chat message went out. */
    void setSecondJsCallback(String secondJsCallback);

    /** 0 user background, 1 group logo, 2 picture for the page or chat background, 3 bookshelf, else chat image. */
    void setUploadType(int uploadType);

    void setUploadChatMode(boolean uploadChatMode);

    void setCommentReady(boolean commentReady);

    ViewPager getViewPager();

    Activity getActivity();

    int getTabFocus();

    void hideInputViews();

    void showChatInputPanel();

    void openImagePicker();

    void openCamera();

    void reload();

    void setTitle(String title);
}
