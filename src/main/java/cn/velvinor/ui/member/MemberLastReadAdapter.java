package cn.velvinor.ui.member;

import android.content.Context;

import java.util.List;

import cn.velvinor.ui.shelf.LastReadAdapter;

/** The member last-read shelf's rows, as the shelf's last-read rows. */
public class MemberLastReadAdapter extends LastReadAdapter {
    public MemberLastReadAdapter(Context context, List books) {
        super(context, books);
    }
}
