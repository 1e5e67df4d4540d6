package cn.velvinor.ui.shelf;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvinor.R;
import cn.velvinor.cloud.CloudConfig;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.ui.ShelfListener;
import cn.velvinor.user.UserManager;

/**
 * The bar above the shelf: category (tap for the next one), cover/list style, sort order and edit.
 * Each button posts its ShelfListener code to the shelf page's handler. In local mode (the upload
 * category) a line tells where uploaded books come from.
 */
public class ShelfHeaderView extends LinearLayout {
    private Handler handler;
    private final Button categoryButton;
    private final Button styleButton;
    private final Button sortButton;
    private final Button editButton;
    private final TextView localTip;

    public ShelfHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        categoryButton = addButton(bar, new OnClickListener() {
            @Override
            public void onClick(View v) {
                post(ShelfListener.MSG_CATEGORY, nextCategory());
            }
        });
        styleButton = addButton(bar, new OnClickListener() {
            @Override
            public void onClick(View v) {
                post(ShelfListener.MSG_SWITCH_STYLE, null);
            }
        });
        sortButton = addButton(bar, new OnClickListener() {
            @Override
            public void onClick(View v) {
                post(ShelfListener.MSG_SORT, null);
            }
        });
        editButton = addButton(bar, new OnClickListener() {
            @Override
            public void onClick(View v) {
                post(ShelfListener.MSG_EDIT, null);
            }
        });
        editButton.setText("编辑");
        addView(bar);
        localTip = new TextView(context);
        localTip.setText(String.format(context.getString(R.string.iyd_help_way1), UserManager.getUSER()));
        localTip.setPadding(16, 4, 16, 4);
        localTip.setVisibility(GONE);
        addView(localTip);
        refreshView();
    }

    private Button addButton(LinearLayout bar, OnClickListener l) {
        Button b = new Button(getContext());
        b.setOnClickListener(l);
        bar.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    private void post(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    String nextCategory() {
        String[] all = ShelfDataHelper.categories(getContext());
        String current = UserManager.getShelfCategory();
        for (int i = 0; i < all.length; i++) {
            if (all[i].equals(current)) {
                return all[(i + 1) % all.length];
            }
        }
        return all[0];
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void refreshView() {
        CloudConfig config = CloudManager.getInstance().getConfig();
        categoryButton.setText(UserManager.getShelfCategory());
        styleButton.setText(config.getShelfStyle() == ShelfStyle.MODERN ? "列表" : "封面");
        sortButton.setText(config.getSortMode() == CloudConfig.SORT_BY_TIME ? "按书名" : "按时间");
    }

    public void refresh() {
        refreshView();
    }

    public void showLocalMode() {
        localTip.setVisibility(VISIBLE);
        refreshView();
    }

    public void showNormalMode() {
        localTip.setVisibility(GONE);
        refreshView();
    }
}
