package cn.velvinor.recharge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

/**
 * The result page's messages. MSG_QUERY shows the waiting state with obj as its text and, when
 * arg1 is 1, looks at the result again (updateView); once the waiting time is over only the
 * server's answer draws the result. MSG_STATUS (the waiting time is over) asks the server once
 * more. Server replies: 32 the balance and the state of the latest payment ("status" 1
 * paid), 653 the result of the payment in error mode ({"resultcode", "message", "tip1", "tip2"}).
 */
public class ResultHandler extends Handler {
    private final RechargeActivityResult activity;

    public ResultHandler(RechargeActivityResult activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == activity.MSG_QUERY) {
            if (activity.isDeadlinePassed()) {
                // the final query is under way: its answer draws the result
                return;
            }
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.noticeView.setText(msg.obj == null ? "" : String.valueOf(msg.obj));
            activity.statusText.setVisibility(View.GONE);
            activity.buttonBar.setVisibility(View.GONE);
            if (msg.arg1 == 1) {
                activity.updateView();
            }
        } else if (msg.what == activity.MSG_STATUS) {
            activity.checkStatus(true, true);
        } else if (msg.what == activity.MSG_CANCEL) {
            activity.cancelQuery();
        } else if (msg.what == activity.queryRequestCode) {
            activity.progressBar.setVisibility(View.GONE);
            JSONObject reply = parse(msg.obj);
            if (reply != null && reply.has("remain")) {
                activity.leftLabel.setText("余额：" + reply.optString("remain"));
            }
            boolean paid = reply != null && reply.optInt("status") == 1;
            if (paid && activity.resultCode != 1) {
                activity.resultCode = 1;
                activity.tip1 = null;
                activity.message = "充值成功";
                activity.updateView();
            } else if (activity.isDeadlinePassed()) {
                activity.updateView();
            }
        } else if (msg.what == 653) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            JSONObject reply = parse(msg.obj);
            if (reply == null) {
                activity.message = "网络异常，请稍后重试";
            } else {
                activity.resultCode = reply.optInt("resultcode", activity.resultCode);
                activity.message = reply.optString("message", activity.message);
                activity.tip1 = reply.optString("tip1", null);
                activity.tip2 = reply.optString("tip2", null);
            }
            activity.updateView();
        }
    }

    static JSONObject parse(Object body) {
        if (!(body instanceof String)) {
            return null;
        }
        try {
            return new JSONObject((String) body);
        } catch (Exception e) {
            return null;
        }
    }
}
