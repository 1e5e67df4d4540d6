package cn.velvinor.ui.shelf;

import android.content.Context;

import java.util.List;

/**
 * The combined shelf's cover grid. Out of grid mode it shows one book per row.
 */
public class NewGridShelfAdapter extends GridShelfAdapter {
    private boolean gridMode;

    public NewGridShelfAdapter(Context context, List books) {
        super(context, books);
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
        notifyDataSetChanged();
    }

    @Override
    protected int columns() {
        return gridMode ? numColumns : 1;
    }

    public void setBookClickListener(OnBookClickListener listener) {
        clickListener = listener;
    }

    public void setBookLongClickListener(OnBookLongClickListener listener) {
        longClickListener = listener;
    }
}
