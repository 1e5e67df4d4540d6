/*
 * LinearLayout that builds one child view per adapter row, without recycling. setAdapter keeps the
 * adapter, registers a RowsObserver for data changes, and adds each row with its own click
 * listener.
 */
package com.velvinor.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends  LinearLayout { 

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    private OnClickListener itemListener=null;

    ItemListAdapter mAdapter;

    /**
     * listeners must hold at least as many entries as the adapter has rows. Rows are matched to
     * listeners by index.
     */
    public void setAdapter(ItemListAdapter adapter,OnClickListener[] listeners) {
    	mAdapter=adapter;
        mAdapter.registerDataSetObserver(new RowsObserver(this,listeners));
        addItemViews(listeners);
        
    }


    
    public void addItemViews(OnClickListener[] listeners) {
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter create a new view for every row. Row i is
            // inserted at index i, so with an empty layout the rows keep adapter order.
            View view = mAdapter.getView(i, null, null);
            view.setOnClickListener(listeners[i]);
            this.addView(view, i);
        }
        Log.v("countTAG",""+count);
    }


}
