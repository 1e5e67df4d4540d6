/*
 * A GridView that measures itself at the full height of all its rows instead of scrolling, so it
 * can sit inside the shelf list header.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShelfGridView extends GridView {
   public ShelfGridView(Context context) {
      super(context);
   }

   public ShelfGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ShelfGridView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      try {
         // A very large AT_MOST height lets GridView lay out every row; any measuring exception is
         // printed and swallowed.
         int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
         super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
