/*
 * Decides, after a successful subscription event, whether to show a membership-expiry tip or a
 * subscription-renewal tip. It reports the choice by posting a new SubscribeEvent whose bundle
 * "flag" is 0 for the member tip or 1 for the subscription tip. The member check runs first and,
 * when it fires, ends the handler, so at most one tip event is posted per call. Both checks are
 * gated by a stored timestamp compared by calendar date, then compute the seconds left until
 * expiry and test them against day windows. Subscription entries come from a JSON array kept in
 * preferences and are sent on as a JSON string under "subscribeData".
 */
package com.belderix.iyd.iydaction.bookCity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.belderix.iydcore.event.bookcity.SubscribeEvent;
import com.belderix.iydcore.model.UserInfo;
import com.belderix.iydcore.utils.BagProductData;
import com.belderix.iydcore.utils.BagProductUtils;
import com.belderix.iydcore.utils.SubscribeData;
import com.belderix.iydcore.utils.SubscribeUtils;
import com.belderix.iydcore.utils.UserUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.app.BaseAction;
import com.belderix.iydtools.utils.IydLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeTipAction extends BaseAction {

    public SubscribeTipAction(Context context) {
        super(context);
    }

    /**
     * Runs on a background thread for each SubscribeEvent, and a failed event is ignored. The
     * subscription path reads the last-shown time under SUBSCRIBE_TIP and skips when it falls on
     * today's date. A missing value reads as 0, which is in 1970, so it never matches today.
     */
    public void onEventBackgroundThread(SubscribeEvent event) {
        if (!event.isSuccess()) {
            return;
        }
        if (isNeedMemberTip()) {//提示会员到期
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 0);
            SubscribeEvent memberEvent = new SubscribeEvent(true, bundle);
            mEventBus.post(memberEvent);
            return;
        }
        long lastShowDate = PrefUtil.getLong(SPKey.SUBSCRIBE_TIP, 0L);
        long currentTime = System.currentTimeMillis();
        if (isSameDate(lastShowDate, currentTime)) {
            IydLog.i("bookbag", "SubscribeTipAction isSameDate");
            return;
        }
        List<SubscribeData> list = getSubscribeDataList();
        // getSubscribeDataList never returns null, so an empty list is the only no-tip case here.
        if (list.size() == 0) {
            IydLog.i("bookbag", "SubscribeData list.size()=0");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        bundle.putString("subscribeData", getSubscribeDataListStr(list));
        SubscribeEvent subscribeEvent = new SubscribeEvent(true, bundle);
        mEventBus.post(subscribeEvent);

    }

    private static final int TimeUnit = 1;

    // timeLeft is in seconds
    private boolean isNeedMemberTip(long timeLeft) {
        // Windows are in whole days of 86400 seconds: 1 to 2 days left and 3 to 4 days left, both
        // ends included; more than 5 up to 6 days left; and, after expiry, more than 1 but under 2
        // days past, or more than 6 but under 7 days past. For example, 90000 seconds left is
        // true, while 200000 and exactly 0 are false.
        if (86400L <= timeLeft && timeLeft <= 172800L) {
            return true;
        }

        if (259200L <= timeLeft && timeLeft <= 345600L) {
            return true;
        }

        if (432000L < timeLeft && timeLeft <= 518400L) {
            return true;
        }

        if (timeLeft < 0L && 86400L < Math.abs(timeLeft) && Math.abs(timeLeft) < 172800L) {
            return true;
        }

        if (timeLeft < 0L && 518400L < Math.abs(timeLeft) && Math.abs(timeLeft) < 604800L) {
            return true;
        }

        return false;
    }

    /**
     * Returns false when the member tip was already shown today (MEMBER_TIP) or when the expiry
     * cannot be worked out. With useServerTime, the seconds left are expireTime minus localTime.
     * Otherwise they come from the "data" object inside the stored user JSON, where only flag 2
     * yields a value and every other flag gives false.
     */
    private boolean isNeedMemberTip() {
        long lastShowDate = PrefUtil.getLong(SPKey.MEMBER_TIP, 0L);
        long currentTime = System.currentTimeMillis();
        UserInfo userInfo = UserUtils.getUserInfo();
        if (isSameDate(lastShowDate, currentTime)) {
            return false;
        }
        long timeLeft = 0;
        if (userInfo.useServerTime) {
            timeLeft = (userInfo.expireTime - userInfo.localTime);
        } else {
            if (TextUtils.isEmpty(userInfo.data)) {
                return false;
            }
            try {
                JSONObject jsonData = new JSONObject(userInfo.data).optJSONObject("data");
                int flag = jsonData.getInt("flag");
                if (flag == 0) {
                    return false;
                } else if (flag ==1) {
                    return false;
                } else if (flag == 2) {
                    // serverCurrentDate is divided by 1000 (milliseconds to seconds) while
                    // expireDate is used as is. For example, expireDate 1000000 and
                    // serverCurrentDate 900000000 give 1000000 - 900000 = 100000 seconds, which
                    // falls in the 1-to-2-day window.
                    timeLeft = jsonData.optLong("expireDate", 0) - jsonData.optLong("serverCurrentDate") / 1000;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return isNeedMemberTip(timeLeft);
    }

    /**
     * Subscription windows are more than 1 up to 2 days left, or expired by at most 1 day. A
     * timeLeft of exactly 0 or exactly 86400 gives false, while -86400 gives true.
     */
    private boolean isNeedSubscripeTip(long timeLeft) {
        if (86400L < timeLeft && timeLeft <= 172800L) {
            return true;
        }

        if (timeLeft < 0L && Math.abs(timeLeft) <= 86400L) {
            return true;
        }

        return false;
    }

    /**
     * Maps one stored service entry, with absent keys falling back to empty strings or 0.
     */
    private SubscribeData getSubscribeData(JSONObject json) {
        if (json == null) {
            return null;
        }
        SubscribeData subscribeData = new SubscribeData();
        subscribeData.msg = json.optString("msg");
        subscribeData.expireDateStr = json.optString("expireDateStr");
        subscribeData.serviceType = json.optString("serviceType");
        subscribeData.updateDate = json.optLong("updateDate", 0);
        subscribeData.startDateStr = json.optString("startDateStr");
        subscribeData.flag = json.optInt("flag", 0);
        subscribeData.updateDateStr = json.optString("updateDateStr");
        subscribeData.expireDate = json.optLong("expireDate", 0);
        subscribeData.type = json.optString("type");
        subscribeData.userId = json.optString("userId");
        subscribeData.startDate = json.optString("startDate");
        subscribeData.subscribeType = json.optString("subscribeType");
        // Kept in seconds so that expireDate - serverCurrentDate in getSubscribeDataList is a
        // count of seconds.
        subscribeData.serverCurrentDate = json.optLong("serverCurrentDate", 0) / 1000;
        subscribeData.bookbagListUrl = json.optString("bookbagListUrl");
        JSONObject productJson = json.optJSONObject("subscribeProduct");
        // The conversion runs even for a null product, but its result is read only when the
        // product object is present.
        BagProductData bagProductData = BagProductUtils.jsonToBagProductData(productJson);
        if (productJson != null) {
            subscribeData.productId = bagProductData.productId;
            subscribeData.productPrice = bagProductData.productPrice;
        }
        return subscribeData;
    }

    /**
     * Entries with flag 0 are dropped, and the rest go into a flag-2 or flag-1 list when their
     * seconds left pass isNeedSubscripeTip. A non-empty flag-2 list wins outright, so flag-1
     * entries are returned only when no flag-2 entry qualifies; entries with other flag values are
     * never kept.
     */
    private List<SubscribeData> getSubscribeDataList() {
        List<SubscribeData> subscribeDataList2 = new ArrayList<>();
        List<SubscribeData> subscribeDataList1 = new ArrayList<>();
        String str = PrefUtil.getString(SPKey.MEMBER_BAG_SERVICES, "");
        try {
            JSONArray json = new JSONArray(str);
            int length = json.length();
            for (int i = 0; i < length; i++) {
                SubscribeData subscribeData = getSubscribeData(json.getJSONObject(i));
                if (subscribeData != null && subscribeData.flag != 0) {
                    long timeLeft = subscribeData.expireDate - subscribeData.serverCurrentDate;
                    if (subscribeData.flag == 2 && isNeedSubscripeTip(timeLeft)) {
                        subscribeDataList2.add(subscribeData);
                    }
                    if (subscribeData.flag == 1 && isNeedSubscripeTip(timeLeft)) {
                        subscribeDataList1.add(subscribeData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (subscribeDataList2.size() > 0) {
            return subscribeDataList2;
        }

        return subscribeDataList1;
    }

    /**
     * Null results from SubscribeUtils.toJson are skipped, so the array can be shorter than the
     * list.
     */
    private String getSubscribeDataListStr(List<SubscribeData> subscribeDataList) {
        if (subscribeDataList == null) {
            return "";
        }
        JSONArray json = new JSONArray();
        for (SubscribeData subscribeData : subscribeDataList) {
            JSONObject subscribeJson = SubscribeUtils.toJson(subscribeData);
            if (subscribeJson != null) {
                json.put(subscribeJson);
            }
        }
        return json.toString();
    }

    /**
     * Compares year, month and day in the default calendar and time zone, so two times a minute
     * apart across local midnight count as different dates.
     */
    private static boolean isSameDate(long lastMillSecond, long currentMillSecond) {
        Date lastShowDate = new Date(lastMillSecond);
        Date currentDate = new Date(currentMillSecond);
        Calendar lastShowCal = Calendar.getInstance();
        lastShowCal.setTime(lastShowDate);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);
        return lastShowCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) && lastShowCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) && lastShowCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH);
    }

}
