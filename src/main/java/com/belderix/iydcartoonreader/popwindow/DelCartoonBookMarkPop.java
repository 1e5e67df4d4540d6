/*
 * A full-width popup with delete and clear options for cartoon bookmarks. The caller attaches a
 * click listener to each option and can store the Bookmark the options should act on. Listener
 * setters depend on the views found during construction.
 */
package com.belderix.iydcartoonreader.popwindow;

import android.app.Application;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belderix.iydcartoonreader.R;
import com.belderix.iydcore.dao.bookshelf.Bookmark;
import com.belderix.iydtools.app.IydBasePopWindow;

public class DelCartoonBookMarkPop extends IydBasePopWindow {

    private TextView deleteMarkView;
    private TextView clearMarkView;
    private Application application;
    private Bookmark bookMark;

    public DelCartoonBookMarkPop(Application application) {
        super(application);
        this.application = application;
        // Any exception from initView is swallowed, which leaves deleteMarkView and clearMarkView
        // null. Later listener setters would then throw a NullPointerException.
        try {
            initView();
        } catch (Exception e) {
        }
    }

    public void initView() {
        View customView = LayoutInflater.from(application).inflate(R.layout.del_mark_layout, null);
        deleteMarkView = (TextView) customView.findViewById(R.id.delete_mark);
        clearMarkView = (TextView) customView.findViewById(R.id.clear_mark);
        setContentView(customView);
        // The popup spans the full width, and its height follows the inflated layout's content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set so that, together with outside-touchable, the popup can be
        // dismissed by touches outside it on older platform versions.
        setBackgroundDrawable(new PaintDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        putItemTag(R.id.delete_mark, "delete_mark");
        putItemTag(R.id.clear_mark, "clear_mark");
    }

    public void setDeleteMarkListener(View.OnClickListener onClickListener) {
        deleteMarkView.setOnClickListener(onClickListener);
    }

    public void setClearMarkListener(View.OnClickListener onClickListener) {
        clearMarkView.setOnClickListener(onClickListener);
    }


    /**
     * The popup itself never reads this field. It simply returns whatever setBookMark last stored,
     * or null if nothing was set.
     */
    public Bookmark getBookMark() {
        return bookMark;
    }

    public void setBookMark(Bookmark bookMark) {
        this.bookMark = bookMark;
    }

}
