/*
 * A ListView subclass that passes measuring straight to ListView; it has only attribute-set
 * constructors, so it is meant to be inflated from layout XML.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ShelfListView extends ListView {
   public ShelfListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ShelfListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
