/*
 * A LinearLayout that, after measuring itself normally, hands the same measure specs to an
 * optional listener.
 */
package cn.velvinor.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private BookTimeComparator measureListener = null;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The listener is called only when set, after the layout's own measured size exists.
        if (measureListener != null) {
            measureListener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
