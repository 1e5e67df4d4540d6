/*
 * Event reporting the result of fetching ads for one position: tag 1 means adItems holds a copy of
 * the fetched list and position is set; tag 2 means the fetch failed, returned nothing or had no
 * position, and both stay null.
 */
package com.belderix.iydcore.ad;

import android.text.TextUtils;

import com.belderix.iydtools.app.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class GetZheShuAdEvent extends BaseEvent {
    public List<ZheShuAdData> adItems;
    public String position;
    public String ua;
    public String adId;

    public GetZheShuAdEvent(boolean updateSuccess, List<ZheShuAdData> data, String position) {
        if (!updateSuccess) {
            tag = 2;
            return;
        }
        if (data == null || data.size() == 0) {
            tag = 2;
            return;
        }
        if (TextUtils.isEmpty(position)) {
            tag = 2;
            return;
        }
        this.position = position;
        this.adItems = new ArrayList<ZheShuAdData>();
        adItems.addAll(data);
        tag = 1;
    }

    /**
     * Leaves out adItems.
     */
    @Override
    public String toString() {
        return "GetZheShuAdEvent{" +
                "position='" + position + '\'' +
                ", ua='" + ua + '\'' +
                ", adId='" + adId + '\'' +
                '}';
    }
}
