package cn.velvinor.ui.shelf.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.velvinor.R;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.ui.shelf.ShelfDataHelper;
import cn.velvinor.user.UserManager;

/**
 * The combined shelf header's summary line: the part of the shelf shown and the number of local
 * books. A tap on it goes back to the recent books.
 */
public class ShelfHeaderHolder {
    private final Context context;
    private final TextView summary;
    private String localCount = "0";

    public ShelfHeaderHolder(Context context, View header, View shelfView) {
        this.context = context;
        summary = (TextView) header.findViewById(R.id.shelf_header_summary);
        summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BookShelfView.sInstance != null) {
                    ShelfListener.perform(BookShelfView.sInstance, ShelfListener.MSG_CATEGORY,
                            ShelfDataHelper.CATEGORY_RECENT);
                }
            }
        });
        refresh();
    }

    public void setLocalCount(String count) {
        localCount = count;
        refresh();
    }

    public void refresh() {
        summary.setText(UserManager.getShelfCategory() + "  ·  本地图书 " + localCount + " 本");
    }
}
