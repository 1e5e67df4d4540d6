package com.belderix.sendbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a group row of the send-book list.
 */
class GroupViewHolder {
    TextView title;
    TextView subtitle;
    TextView count;
    ImageView indicator;
}
