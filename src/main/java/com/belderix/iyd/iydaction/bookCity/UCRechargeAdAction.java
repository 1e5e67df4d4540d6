/*
 * Answers a successful RechargeAdEvent by looking up the ad data set and taking the first ad
 * positioned "UCRechargeStringAd", but only when the matching preference flag is on. It then posts
 * a new RechargeAdEvent carrying that ad or null.
 */
package com.belderix.iyd.iydaction.bookCity;

import android.content.Context;

import com.belderix.iyd.application.IydVenusApp;
import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydcore.event.ad.RechargeAdEvent;
import com.belderix.iyddata.data.DataType;
import com.belderix.iyddata.data.IydBaseData;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.app.BaseAction;

import java.util.ArrayList;

public class UCRechargeAdAction extends BaseAction {

	public UCRechargeAdAction(Context context) {
		super(context);
	}
	
	public void onEventBackgroundThread(RechargeAdEvent event) {
		if (!event.isSuccess()) {
			return;
		}
		try {
			IydBaseData baseData = ((IydVenusApp) mIydApp).getDataManager().getData(DataType.AD);
			AdModel model = null;
			if (baseData != null) {
				ArrayList<AdModel> kindList = (ArrayList<AdModel>) baseData
						.queryData();
				for (int i = 0; i < kindList.size(); i++) {
					AdModel ad = kindList.get(i);
					// The loop stops at the first ad with this position even when the preference
					// is off, so later ads with the same position are never used.
					if ("UCRechargeStringAd".equals(ad.getPosition())) {
						if (PrefUtil.getBoolean(SPKey.UCRechargeStringAd, false)) {
							model = ad;
						}
						break;
					}
				}
			}
			RechargeAdEvent rechargeAdEvent = new RechargeAdEvent(model, null);
			mEventBus.post(rechargeAdEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
