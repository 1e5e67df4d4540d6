package cn.velvinor.cm;

import android.view.View;

/** Confirms buying the chosen order level. */
public class BuyOrderConfirmListener implements View.OnClickListener {
    private final CMWapOrderActivity activity;

    public BuyOrderConfirmListener(CMWapOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmChapterOrder();
    }
}
