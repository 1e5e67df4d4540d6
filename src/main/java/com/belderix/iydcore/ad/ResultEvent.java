/*
 * Event carrying a string result; the no-argument constructor leaves data null and sets tag 0,
 * apart from the values used by the other constructor.
 */
package com.belderix.iydcore.ad;

import com.belderix.iydtools.app.BaseEvent;

public class ResultEvent extends BaseEvent {
    public String data;

    public ResultEvent() {
        tag = 0;
    }

    // tag 1 on success, 2 on failure
    public ResultEvent(boolean updateSuccess, String data) {
        this.data = data;
        if (updateSuccess) {
            tag = 1;
        } else {
            tag = 2;
        }
    }
}
