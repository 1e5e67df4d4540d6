package cn.velvinor.recharge;

import android.view.View;

/**
 * The whole-book button: chooses the whole book for this payment (or takes the choice back);
 * once paid the download goes on as a whole-book download.
 */
public class FullDownloadClickListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public FullDownloadClickListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.payInfo != null) {
            activity.payInfo.fullDownload = !activity.payInfo.fullDownload;
            v.setSelected(activity.payInfo.fullDownload);
        }
    }
}
