package cn.velvinor.recharge;

import android.os.Bundle;
import android.view.View;

import cn.velvinor.bookcity.SimpleCommonFragment;

/** The help button: the pay help page over the result page. */
public class HelpClickListener implements View.OnClickListener {
    static final String HELP_URL = "http://s.bookstore.example/mobile/reader/bs/pay/help";

    private final RechargeActivityResult activity;

    public HelpClickListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("url", HELP_URL);
        activity.showIydFragment(SimpleCommonFragment.class, "fragment_payhelp", true, args);
    }
}
