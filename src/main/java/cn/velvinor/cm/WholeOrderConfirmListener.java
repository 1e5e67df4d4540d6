package cn.velvinor.cm;

import android.view.View;

import com.belderix.iydtools.stats.StatsAgent;

/**
 * Confirms buying the whole book at the book's price: with too few 书券 the recharge page opens;
 * otherwise the order event goes out and the purchase is counted.
 */
public class WholeOrderConfirmListener implements View.OnClickListener {
    private final CMWapOrderActivity activity;

    public WholeOrderConfirmListener(CMWapOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        buyAtBookPrice(activity);
    }

    static void buyAtBookPrice(CMWapOrderActivity activity) {
        float price = activity.parsePrice(activity.bookInfo.price);
        if (activity.ticketPrice < price) {
            activity.startRecharge();
            activity.finish();
        } else {
            activity.mEvent.post(activity.orderData);
            activity.finish();
            StatsAgent.onEvent(activity, "book", "purchase", activity.bookInfo.bookName, price + "",
                    activity.bookInfo.bookId, null);
        }
    }
}
