/*
 * TabHost subclass that loads four slide animations, counts the tabs added and ties tab changes to
 * the bottom bar of shujia_new.instance. Each setCurrentTab call hides the bar for tab index 3 and
 * shows it for any other index. In both cases it also collapses the bar. That static instance must
 * be assigned before a tab is switched, since it is read without a null check.
 */
package com.miverel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia_new;

@SuppressWarnings("unused")
public class CustomTabHost extends TabHost {
	
	
    public int currentTab = 0;
    
    private int tabCount;
    /** Animations */
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        this.slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        this.slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        this.slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);

	}
	/**
    * 添加一个tab，并记录tab的数量
    */
	@Override
	public void addTab(TabHost.TabSpec tabSpec) {
        // Counted before delegating, so tabCount counts each addTab call made on this host.
        tabCount++;
        super.addTab(tabSpec);

    }
	
	@Override
	public void setCurrentTab(int index) {		
        super.setCurrentTab(index);	
        // Only the bar is null-checked; with no bar present the tab switch still happens.
        if(shujia_new.instance.bottomBar!=null){
        if(index==3){
        	shujia_new.instance.bottomBar.setVisibility(View.GONE);
        }
        else{
        	shujia_new.instance.bottomBar.setVisibility(View.VISIBLE);
        }
        // The bar is collapsed on every switch, whether it was just hidden or shown.
        shujia_new.instance.bottomBar.setExpanded(false);
        }
	}
}
