package cn.velvinor.ui.member;

import android.content.Context;

import java.util.List;

import cn.velvinor.ui.shelf.GridShelfAdapter;

/** The member grid's covers: taps go to the chapter listener; a change of books tells the refresh listener. */
public class MemberGridAdapter extends GridShelfAdapter {

    /** Told after the adapter's books changed. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;

    public MemberGridAdapter(Context context, List books) {
        super(context, books);
    }

    public void setChapterListener(BookListener listener) {
        setItemListener(listener);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
