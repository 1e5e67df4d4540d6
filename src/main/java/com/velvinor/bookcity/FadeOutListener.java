package com.velvinor.bookcity;

import android.view.animation.Animation;

/** When a tip has faded out, the current tip is shown alone. */
class FadeOutListener implements Animation.AnimationListener {
    private final TipsActivity tips;

    FadeOutListener(TipsActivity tips) {
        this.tips = tips;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tips.showPage(tips.currentPage);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
