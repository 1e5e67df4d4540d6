package com.velvinor.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar of buttons under the main screen's pages. A button tagged "edit" belongs to the edit mode:
 * refresh(editing, selected) shows those only while editing (the others otherwise) and enables them
 * only while something is selected.
 */
public class BottomBar extends LinearLayout {
    boolean editing;
    boolean selected;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(boolean editing, boolean selected) {
        this.editing = editing;
        this.selected = selected;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean editButton = "edit".equals(child.getTag());
            child.setVisibility(editButton == editing ? View.VISIBLE : View.GONE);
            if (editButton) {
                child.setEnabled(selected);
            }
        }
    }
}
