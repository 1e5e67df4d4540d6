/*
 * Builds a full-width popup with three text actions, edit, delete and empty, for bookmarks. The
 * caller attaches click listeners through the three setters and sets the action text with
 * updateLabels. It also stores the Bookmark that the actions apply to, but never reads it itself.
 */
package com.belderix.iydreader.menu;

import android.app.Application;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belderix.iydcore.dao.bookshelf.Bookmark;
import com.belderix.iydreader.ReaderIds;
import com.belderix.iydreader.ReaderLayouts;
import com.belderix.iydreader.ReaderStrings;
import com.belderix.iydtools.app.IydBasePopWindow;

public class DelBookMarkPop extends IydBasePopWindow {

    private Application app;
    /**
     * Set by the caller before the popup is shown, so the listeners can fetch it back through
     * getBookmark.
     */
    private Bookmark bookmark;

    private TextView editText;
    private TextView deleteText;
    private TextView emptyText;

    public DelBookMarkPop(Application app) {
        super(app);
        this.app = app;
        // Any exception while inflating is caught and dropped, so the constructor still returns.
        try {
            initViews();
        } catch (Exception e) {
        }
    }

    private void initViews() {
        // Inflated with a null parent because the popup window, not a view tree, hosts the layout.
        View view = LayoutInflater.from(app).inflate(ReaderLayouts.del_mark_pop_layout, null);
        editText = (TextView) view.findViewById(ReaderIds.del_pop_edit);
        deleteText = (TextView) view.findViewById(ReaderIds.del_pop_delete);
        emptyText = (TextView) view.findViewById(ReaderIds.del_pop_empty);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // Together with the non-null background below, this lets a touch outside the popup dismiss
        // it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setEditListener(View.OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteText.setOnClickListener(listener);
    }

    public void setEmptyListener(View.OnClickListener listener) {
        emptyText.setOnClickListener(listener);
    }

    public void updateLabels(String label) {
        // For a label "X" this yields "编辑X" with no space, while the other two strings put a space
        // before the label.
        editText.setText("编辑" + label);
        deleteText.setText(app.getString(ReaderStrings.reader_Remove) + " " + label);
        emptyText.setText(app.getString(ReaderStrings.reader_Empty) + " " + label);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }
}
