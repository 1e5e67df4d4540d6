package cn.velvinor.cm;

import android.view.View;

/** Confirms buying the one chapter on offer (no order levels) at the book's price, as the whole-book order does. */
public class ChapterOrderConfirmListener implements View.OnClickListener {
    private final CMWapOrderActivity activity;

    public ChapterOrderConfirmListener(CMWapOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WholeOrderConfirmListener.buyAtBookPrice(activity);
    }
}
