package cn.velvinor.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velvinor.bookcity.SimpleCommonFragment;
import cn.velvinor.service.net.NetworkUtil;

/** The user's recharge and purchase records (充值消费记录), a web page over the pay screen. */
public class PayHistoryFragment extends SimpleCommonFragment {
    static final String HISTORY_URL = "http://s.bookstore.example/mobile/reader/bs/pay/history";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("url", HISTORY_URL + "?" + NetworkUtil.getCommonParams(getActivity(), "recharge_quick"));
            setArguments(args);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
