package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's SMS tab: inviting friends by text message. */
final class SmsTabClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    SmsTabClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, com.velvinor.user.RecommendFriendsSMS.class);
        intent.putExtra("content", "推荐你用网络书架，电脑里的书和文件随时传到手机上看。");
        activity.startActivity(intent);
        activity.finish();
    }
}
