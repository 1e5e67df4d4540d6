/*
 * Drives the whole-book download button: bind stores the views, book info, action and activity,
 * then sets the button text and icon visibility from the book info and installs a click handler.
 * Each click runs the caller's optional listener, posts a BookEvent on the activity's event bus
 * using the current bookId, runs a branch chosen by the action string, and then finishes the
 * activity. bind must be called before anything else; setBookId may change the id used by later
 * clicks.
 */
package cn.velvinor.bookdownload.bookpayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderix.bookpayer.R;
import com.belderix.iydcore.event.book.BookEvent;
import com.belderix.iydcore.event.handler.FinishHandler;
import com.belderix.iydtools.app.IydBaseActivity;

import org.json.JSONObject;

/**
 * 负责全本打包下载按钮的逻辑控制
 */

public class WholeBookButtonController {
    /**
     * Compared on click against "buy_confirm" and "recharge_quick"; any other value, including
     * null, skips both branches but still posts the event and finishes the activity.
     */
    private String action = null;
    private IydBaseActivity activity = null;

    private String bookId = null;
    private PrivilegeInfo privileges = null;
    private int privilegeFlag;
    private LinearLayout buttonLayout;
    private WholeBookInfo bookInfo;

    private ImageView wholeBookIcon;
    private TextView wholeBookText;
    private ImageView privilegeLogo;

    /**
     * 与View绑定，并设置初始参数
     *
     * @param listener      按钮的点击事件回调。如果按钮不需要额外处理业务，则这个参数可以为null
     */
    public void bind(View contentView, LinearLayout layout, WholeBookInfo wholeBookInfo, String buyAction, IydBaseActivity activity, View.OnClickListener listener) {
        // If any of these is null the controller stays unbound and no click handler is set;
        // activity is not part of this check but must be non-null, since it is used a few lines
        // below.
        if (contentView == null || wholeBookInfo == null || layout == null) {
            return;
        }

        this.activity = activity;
        this.action = buyAction;
        buttonLayout = layout;
        bookInfo = wholeBookInfo;
        wholeBookIcon = (ImageView) contentView.findViewById(R.id.whole_book_dl_icon);
        wholeBookText = (TextView) contentView.findViewById(R.id.whole_book_dltv_str);
        privilegeLogo = (ImageView) contentView.findViewById(R.id.privileges_logo);

        this.bookId = bookInfo.bookId;
        this.privileges = bookInfo.privileges;
        this.privilegeFlag = bookInfo.privilegeFlag;

        // Registers a statistics tag for the button's view id on the host activity.
        this.activity.putItemTag(buttonLayout.getId(), "mdlwholebookBtnLayout");

        bindClick(listener);
    }

    private void bindClick(final View.OnClickListener listner) {
        // With showTip the text becomes two lines, tipTitle then tipMessage, instead of title.
        if (bookInfo.showTip) {
            String tipText = bookInfo.tipTitle + "\n" + bookInfo.tipMessage;
            wholeBookText.setText(tipText);
        } else {
            wholeBookText.setText(bookInfo.title);
        }
        // Type sets visibility: "crown-discount" shows icon and privilege logo, "crown" only the
        // icon, "discount" only the logo; "none" and any unrecognised or null type hide both.
        if ("crown-discount".equals(bookInfo.type)) {
            wholeBookIcon.setVisibility(View.VISIBLE);
            privilegeLogo.setVisibility(View.VISIBLE);
        } else if ("crown".equals(bookInfo.type)) {
            wholeBookIcon.setVisibility(View.VISIBLE);
            privilegeLogo.setVisibility(View.GONE);
        } else if ("discount".equals(bookInfo.type)) {
            wholeBookIcon.setVisibility(View.GONE);
            privilegeLogo.setVisibility(View.VISIBLE);
        } else if ("none".equals(bookInfo.type)) {
            wholeBookIcon.setVisibility(View.GONE);
            privilegeLogo.setVisibility(View.GONE);
        } else {
            wholeBookIcon.setVisibility(View.GONE);
            privilegeLogo.setVisibility(View.GONE);
        }

        // Order on click: the caller's listener first, then the event, then the action branch, and
        // finish last, so the activity is always closed after a click.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.onClick(v);
                }

                postBookEvent();

                if ("buy_confirm".equals(action)) {
                    startBuy(true);
                } else if ("recharge_quick".equals(action)) {
                    handleRechargeQuick();
                }
                activity.finish();
            }

            private void postBookEvent() {
                // Reads the bookId field at click time, so a value set later through setBookId is
                // the one sent.
                String venusPath = bookId;
                String startName = activity.getClass().getName();
                String finishName = FinishHandler.class.getName();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ref","VenusActivity pushIntent");
                }catch (Exception ex) {

                }
                String ref = jsonObject.toString();
                BookEvent bookEvent = new BookEvent(venusPath, startName, finishName, ref);
                activity.getEventBus().post(bookEvent);
            }
        });
    }

    private void handleRechargeQuick() {
    }

    private void startBuy(boolean autoBuy) {
    }

    /**
     * Replaces the id copied from the book info in bind; it takes effect for clicks made after
     * this call.
     */
    public void setBookId(String wbBookId) {
        this.bookId = wbBookId;
    }
}
