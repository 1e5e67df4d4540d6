package com.velvinor.bookcity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvinor.util.net.NetRequest;

/**
 * VoteBallot's replies. Both are plain text "flag=yes|no;msg=...;". The first (voteRequestCode)
 * says whether the user may vote today: yes shows the vote button, no says so and the button
 * closes the screen. The second (resourceRequestCode) is the vote's result, which is shown.
 */
class VoteResponseHandler extends Handler {
    private final VoteBallot ballot;

    VoteResponseHandler(VoteBallot ballot) {
        this.ballot = ballot;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED) {
            return;
        }
        ballot.progressBar.setVisibility(View.GONE);
        ballot.voteButton.setVisibility(View.VISIBLE);
        ballot.spareCount = 0;
        if (msg.what == NetRequest.FAILED || msg.obj == null) {
            ballot.statusText.setText("加载数据失败");
            ballot.voteButton.setText("确定");
            return;
        }
        String reply = ballot.stripCarriageReturns(new String((byte[]) msg.obj));
        boolean yes = "yes".equals(field(reply, "flag"));
        String message = field(reply, "msg");
        if (msg.arg1 == ballot.voteRequestCode) {
            if (yes) {
                ballot.spareCount = 1;
                ballot.statusText.setText("每人每天只能投一次票");
                ballot.voteButton.setText("投票");
            } else {
                ballot.statusText.setText("您今天已经投过一票了,一次性公共投票每人每天只能投一次");
                ballot.voteButton.setText("确定");
            }
        } else {
            ballot.statusText.setText(message != null ? message : yes ? "投票成功" : "投票失败");
            ballot.voteButton.setText("确定");
        }
    }

    /** The value of name in "a=b;c=d;", or null. */
    static String field(String reply, String name) {
        for (String item : reply.split(";")) {
            String[] kv = item.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }
}
