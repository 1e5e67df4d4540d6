package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.sunshinereader.logo.PayList;
import com.velvinor.sunshinereader.logo.PayOrder;
import com.velvinor.util.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The recharge entry (user centre's quick pay; BookDownLoad's request 12 when a book needs more
 * points). It asks the server for the pay list (command 161), offers the phone-card and the Alipay
 * way, and opens Pay_easyown for the chosen one (request 15). It answers RESULT_OK (with an empty
 * "sms_result") only when that screen reports a payment (it is opened as quick pay, so that it
 * reports), otherwise RESULT_CANCELED: unpaid.
 */
public class Pay extends Activity {
    static final int TAG_PAY_LIST = 161;

    PayList payList;
    private ListView wayList;
    private TextView statusText;
    private NetRequest netRequest;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != TAG_PAY_LIST || (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED)) {
                return;
            }
            payList = msg.what == NetRequest.SUCCEED ? parsePayList((byte[]) msg.obj) : null;
            if (payList == null) {
                statusText.setText("获取充值方式失败，请稍后重试");
                return;
            }
            statusText.setText("请选择充值方式");
            wayList.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("快速充值");
        title.setTextSize(20);
        root.addView(title);
        statusText = new TextView(this);
        statusText.setText("正在获取充值方式……");
        root.addView(statusText);
        wayList = new ListView(this);
        wayList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[]{"手机话费卡充值", "支付宝/网银充值"}));
        wayList.setVisibility(View.GONE);
        wayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Pay.this, Pay_easyown.class);
                intent.putExtra("payway", position == 0 ? "easyown" : "alipay");
                intent.putExtra("paylist", payList);
                intent.putExtra("IsQuickPay", true);
                startActivityForResult(intent, 15);
            }
        });
        root.addView(wayList);
        setContentView(root);
        setResult(RESULT_CANCELED);
        netRequest = new NetRequest(this, handler);
        netRequest.request("http://z.bookapp.example/mobile/serverx/android/5.6",
                RequestParams.build(TAG_PAY_LIST, null), TAG_PAY_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 15 && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("sms_result", "");
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        netRequest.cancel();
        super.onDestroy();
    }

    /** {flag, cardItems:[{id, name, amount}], alipayItems:[...]}; null when it is no list. */
    static PayList parsePayList(byte[] reply) {
        try {
            JSONObject o = new JSONObject(new String(reply, "UTF-8"));
            if (o.optInt("flag") != 1) {
                return null;
            }
            PayList list = new PayList();
            list.cardItems = items(o.optJSONArray("cardItems"));
            list.alipayItems = items(o.optJSONArray("alipayItems"));
            return list;
        } catch (JSONException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PayOrder[] items(JSONArray a) throws JSONException {
        PayOrder[] items = new PayOrder[a == null ? 0 : a.length()];
        for (int i = 0; i < items.length; i++) {
            JSONObject o = a.getJSONObject(i);
            items[i] = new PayOrder();
            items[i].id = o.optInt("id");
            items[i].name = o.optString("name");
            items[i].amount = o.optInt("amount");
        }
        return items;
    }
}
