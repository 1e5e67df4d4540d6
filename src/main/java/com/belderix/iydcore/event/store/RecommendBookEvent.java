package com.belderix.iydcore.event.store;

import android.app.Activity;

import com.belderix.iydcore.CmRecommend.RecommendBook;
import com.belderix.iydtools.app.BaseEvent;

/**
 * Answer to the screen fromClass with the book to recommend: tag 1 (recommendBooks, null: none) or
 * 2 (no answer).
 */
public class RecommendBookEvent extends BaseEvent {

    public Class<? extends Activity> fromClass;
    public RecommendBook recommendBooks;

    public RecommendBookEvent(Class<? extends Activity> fromClass, RecommendBook recommendBooks) {
        this.tag = 1;
        this.fromClass = fromClass;
        this.recommendBooks = recommendBooks;
    }
}
