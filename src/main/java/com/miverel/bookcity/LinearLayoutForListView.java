/*
 * Inflates every adapter row as a direct child of this LinearLayout and attaches clicks[i] to row
 * i. It also registers a ListDataObserver that receives the same listener array.
 */
package com.miverel.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    
    LinearListAdapter adapter;    
    private View.OnClickListener clickListener = null;  
    public LinearLayoutForListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    
    /**
     * clicks needs at least getCount() entries, or indexing throws. Existing children are not
     * removed, so a second call adds the rows again.
     */
    public final void setAdapter(LinearListAdapter adapter,View.OnClickListener[] clicks) {
    	this.adapter = adapter;
    	this.adapter.registerDataSetObserver(new ListDataObserver(this,clicks));
        final int count = adapter.getCount();
        for(int i=0;i<count;i++){
            // Each row is built with no recycled view and no parent.
            View v = adapter.getView(i, null, null);
            v.setOnClickListener(clicks[i]);  
            addView(v,i);    
       }  
       Log.v("countTAG",""+count);  
    }    
}
