package com.belderix.iydbooklist.activity.activity.popwindow;

import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belderix.iydtools.app.IydBasePopWindow;
import com.belderix.iydtools.app.IydBaseActivity;
import com.velvinor.reader.BeldeRix.R;

/**
 * The "more" menu of a book list. For the user's own list (isEdit) it offers edit and delete; for a
 * list of someone else it offers to take it off the user's lists.
 */
public class BookListMorePop extends IydBasePopWindow {

    private final TextView removeView;
    private final TextView editView;
    private final TextView deleteView;

    public BookListMorePop(IydBaseActivity activity, boolean isEdit) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.booklist_more_pop, null);
        removeView = (TextView) view.findViewById(R.id.booklist_more_remove);
        editView = (TextView) view.findViewById(R.id.booklist_more_edit);
        deleteView = (TextView) view.findViewById(R.id.booklist_more_delete);
        removeView.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        editView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable());
    }

    public void setOnRemoveClickListener(View.OnClickListener removeListener) {
        removeView.setOnClickListener(removeListener);
    }

    public void setOnEditClickListener(View.OnClickListener editListener) {
        editView.setOnClickListener(editListener);
    }

    public void setOnDeleteClickListener(View.OnClickListener deleteListener) {
        deleteView.setOnClickListener(deleteListener);
    }
}
