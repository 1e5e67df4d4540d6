package com.velvinor.bookcity;

import android.view.View;
import android.view.animation.Animation;

/** The tip fading in stays shown. */
class FadeInListener implements Animation.AnimationListener {
    private final TipsActivity tips;

    FadeInListener(TipsActivity tips) {
        this.tips = tips;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        tips.tipImages[tips.currentPage].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
