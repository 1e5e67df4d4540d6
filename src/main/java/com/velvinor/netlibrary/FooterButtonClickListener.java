package com.velvinor.netlibrary;

import android.view.View;

/** The list footer's button: the next page, unless everything is shown. */
final class FooterButtonClickListener implements View.OnClickListener {
    private final MainActivity activity;

    FooterButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("更多内容".equals(activity.footerText.getText().toString())) {
            activity.loadNextPage();
        }
    }
}
