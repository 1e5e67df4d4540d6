package cn.velvinor.cm;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an order level chooses it. */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final CMWapOrderActivity activity;

    public OrderItemClickListener(CMWapOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showOrderLevel(position);
        activity.orderLevelAdapter.notifyDataSetChanged();
    }
}
