package cn.velvinor.ui.shelf;

import android.content.Context;

/** The header of the combined recent list: the shelf bar (category, style, sort, edit). */
class RecentListHeaderView extends ShelfHeaderView {
    RecentListHeaderView(Context context) {
        super(context);
    }
}
