/*
 * Extends TabHost to log each tab switch to Umeng analytics and to drive a bottom bar on
 * shujia_new.instance. Before switching, it records a "WhichTab" event labelled with the tab's
 * string resource. It then switches, shows or hides the bottom bar by index and calls
 * onTabSelected. The constructor loads four tab animations, and addTab keeps a running tab count.
 */
package com.velvinor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.velvinor.bookcity.shujia_new;
import com.umeng.analytics.MobclickAgent;

public class CustomTabHost extends TabHost
{
	private int tabCount;
	public int currentIndex  = 0;
	private Animation tabInAnim;
	private Animation tabOutAnim;
	private Animation tabInReverseAnim;
	private Animation tabOutReverseAnim;

	/**
	 * Loads the four slide animations once per host, from the given context.
	 */
	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabInAnim = AnimationUtils.loadAnimation(context, R.anim.tabinright);
		tabOutAnim = AnimationUtils.loadAnimation(context, R.anim.tableftout);
		tabInReverseAnim = AnimationUtils.loadAnimation(context, R.anim.tableftin);
		tabOutReverseAnim = AnimationUtils.loadAnimation(context, R.anim.tabrightout);
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		tabCount++;
		super.addTab(tabSpec);
	}

	@Override
	public void setCurrentTab(int index) {
		// Indexes 0 to 4 each log their own label; any other index logs nothing but still reaches
		// the switch below.
		switch(index)
		{
		case 0:
			MobclickAgent.onEvent(shujia_new.instance, "WhichTab", shujia_new.instance.getString(R.string.bookshelf));
			break;
		case 1:
			MobclickAgent.onEvent(shujia_new.instance, "WhichTab", shujia_new.instance.getString(R.string.recommend));
			break;
		case 2:
			MobclickAgent.onEvent(shujia_new.instance, "WhichTab", shujia_new.instance.getString(R.string.zhuiju));
			break;
		case 3:
			MobclickAgent.onEvent(shujia_new.instance, "WhichTab", shujia_new.instance.getString(R.string.page_cloud));
			break;
		case 4:
			MobclickAgent.onEvent(shujia_new.instance, "WhichTab", shujia_new.instance.getString(R.string.ranking));
			break;
		}

		// The switch happens after the event is logged and before the bottom bar is updated.
		super.setCurrentTab(index);
		if (shujia_new.instance.bottomBar != null){
			// Tabs 0, 1 and 4 hide the bottom bar; 2, 3 and any other index show it, e.g. index 3
			// makes it visible.
			if (index == 0 || index == 1 || index == 4)
			{
				shujia_new.instance.bottomBar.setVisibility(View.GONE);
			}
			else
			{
				shujia_new.instance.bottomBar.setVisibility(View.VISIBLE);
			}
			// Refreshed on every switch, whichever visibility was chosen.
			shujia_new.instance.bottomBar.refresh(false, false);
		}
		if(shujia_new.instance != null){
			shujia_new.instance.onTabSelected(index);
		}
	}
}
