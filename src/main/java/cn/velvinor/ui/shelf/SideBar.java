/*
 * Draws a vertical index of A–Z plus "#" and turns a finger's height on it into a letter. Each new
 * letter is reported to the listener, shown in the optional hint view and highlighted. Lifting or
 * cancelling the touch queues message 1 on SideBarHandler. reset clears the highlight and hides
 * the hint.
 */
package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.velvinor.app.BeldeRixApp;

public class SideBar extends View {
   public static String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
   /**
    * -1 means no letter is highlighted, so the next touch on any letter counts as a change.
    */
   private int currentIndex = -1;
   private TextView hintView;
   private LetterSelectedListener listener;
   private Paint paint = new Paint();
   private Handler mHandler = new SideBarHandler(this);

   public SideBar(Context context) {
      super(context);
   }

   public SideBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SideBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public void setListener(LetterSelectedListener listener) {
      this.listener = listener;
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      int action = event.getAction();
      float y = event.getY();
      int currentIndex_new = this.currentIndex;
      LetterSelectedListener listener1 = this.listener;
      // Maps y to one of 27 equal bands; for example, height 540 and y 100 gives (int)(100/540*27)
      // = 5, which is "F". A y just above the top truncates to 0; values further off either end
      // are ignored below.
      int tmpIndex = (int)(y / (float)this.getHeight() * (float)letters.length);
      switch(action) {
      // ACTION_UP (1) or ACTION_CANCEL (3) queues message 1 for 2 s later; a later move onto a new
      // letter removes it.
      case 3:
      case 1:
         SideBar tempSidebar = this;
         tempSidebar.mHandler.sendEmptyMessageDelayed(1, 2000L);
         return true;
      default:
         // Repeated touches inside the same band are consumed without notifying again.
         if(currentIndex_new == tmpIndex || tmpIndex < 0 || tmpIndex >= letters.length) {
            return true;
         } else {
            if(listener1 != null) {
               listener1.onLetterSelected(letters[tmpIndex]);
            }

            if(this.hintView != null) {
               this.mHandler.removeMessages(1);
               this.hintView.setText(letters[tmpIndex]);
               this.hintView.setVisibility(View.VISIBLE);
            }

            this.currentIndex = tmpIndex;
            this.invalidate();
            return true;
         }
      }
   }

   public void setHintView(TextView textView) {
      this.hintView = textView;
   }

   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int height = this.getHeight();
      int width = this.getWidth();
      // Row height uses integer division; for example, height 540 gives 20 and height 405 gives
      // 15.
      int singleHeight = height / letters.length;

      for(int i = 0; i < letters.length; ++i) {
         this.paint.setColor(Color.parseColor("#696969"));
         this.paint.setTypeface(Typeface.DEFAULT_BOLD);
         this.paint.setAntiAlias(true);
         // Text is capped at 20 px. Shorter rows use row height plus 1, for example 16 px for 15
         // px rows.
         if(singleHeight >= 20) {
            this.paint.setTextSize(20.0F);
         } else {
            this.paint.setTextSize((float)(height / letters.length + 1));
         }

         if(i == this.currentIndex) {
            this.paint.setColor(Color.parseColor("#3399ff"));
            this.paint.setFakeBoldText(true);
         }

         float xPos = (float)(width / 2) - this.paint.measureText(letters[i]) / 2.0F;
         // The baseline sits at the bottom of row i, for example 20·(i+1), and 2 px lower when
         // rows are under 20 px.
         float yPos = (float)(singleHeight * i + singleHeight);
         if(singleHeight < 20) {
            yPos = (float)(singleHeight * i + singleHeight + 2);
         }

         canvas.drawText(letters[i], xPos, yPos, this.paint);
         // The paint is reset after each letter, which is why color, typeface and size are set
         // again on every pass.
         this.paint.reset();
      }

   }

   /**
    * Has an effect only after setHintView; it takes the color from application resources.
    */
   public void resetHintColor() {
      if(this.hintView != null) {
         Resources resources = BeldeRixApp.iydApp.getResources();
         int color = resources.getColor(R.color.shelf_letter_hint);
         this.hintView.setTextColor(color);
      }

   }

   public void reset() {
      this.currentIndex = -1;
      this.invalidate();
      if(this.hintView != null) {
         this.hintView.setVisibility(View.INVISIBLE);
      }

   }
}
