package cn.velvinor.ui.member;

import android.content.Context;

import java.util.List;

import cn.velvinor.ui.shelf.ListShelfAdapter;

/** The member list's rows: one member book each. */
public class MemberListAdapter extends ListShelfAdapter {
    public MemberListAdapter(Context context, List books) {
        super(context, books);
    }
}
