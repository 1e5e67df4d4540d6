/*
 * WebView that forwards scroll changes to an optional listener and, while attached to a window,
 * listens for the RechargeGroup tab broadcast through a TabReloadReceiver bound to itself. It
 * registers on attach and unregisters on detach through its own context, so the receiver lives
 * only while the view is in a window.
 */
package cn.velvinor.webview;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.webkit.WebView;

public class IydWebView extends WebView {
   private ScrollListener scrollListener;

   private TabReloadReceiver tabReceiver;

   public IydWebView(Context context) {
      super(context);
   }

   public IydWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public IydWebView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Builds a new receiver on each attach, replacing the previous field value.
    */
   private void registerTabReceiver() {
      this.tabReceiver = new TabReloadReceiver(this);
      this.getContext().registerReceiver(this.tabReceiver, new IntentFilter(RechargeGroup.tabReceiverAction));
   }

   public void setScrollListener(ScrollListener scrollListener) {
      this.scrollListener = scrollListener;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.registerTabReceiver();
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The field is kept after unregistering; the next attach overwrites it.
      if (this.tabReceiver != null) {
         this.getContext().unregisterReceiver(this.tabReceiver);
      }
   }

   @Override
   protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      super.onScrollChanged(left, top, oldLeft, oldTop);
      // With no listener set, scrolling only updates the base WebView.
      if (this.scrollListener != null) {
         this.scrollListener.onScrolled(left, top, oldLeft, oldTop);
      }

   }

   public IydWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
      super(context, attrs, defStyle, privateBrowsing);
   }

   @Override
   public void reload() {
      super.reload();
   }
}
