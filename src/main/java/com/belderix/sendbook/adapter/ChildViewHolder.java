package com.belderix.sendbook.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a book row (or of an empty group's hint row) of the send-book list.
 */
class ChildViewHolder {
    TextView name;
    ImageView cover;
    TextView send;
    RelativeLayout sendBookNull;
    RelativeLayout sendBook;
    Button getBook;
    TextView hint;
    FrameLayout downloadLayout;
    ImageView downloadMark;
    ProgressBar progress;
    TextView progressText;
    View lastListItemDivider;
    View viewChildListDivider;
}
