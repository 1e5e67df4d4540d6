package cn.velvinor.cm;

import android.view.View;
import android.widget.CompoundButton;

/** The auto-buy box: its tip (how to turn it off again) shows while it is ticked. */
public class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CMWapOrderActivity activity;

    public AutoBuyCheckListener(CMWapOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.autoBuyTipVisible = isChecked;
        activity.autoBuyTipText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
