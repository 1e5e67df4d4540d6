/*
 * Feeds a ViewPager with one banner page per AdAction, loading each page's picture through the
 * application's image loader. Touches on the image store their down and up coordinates on the
 * AdAction, and clicks pass that AdAction to the shared AdHandler. The context must be an
 * IydBaseActivity, since it is cast to one for both the image loader and the click handler.
 */
package com.belderix.iydcore.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belderix.iydcore.R;
import com.belderix.iydtools.adutils.AdAction;
import com.belderix.iydtools.adutils.AdHandler;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.utils.IydLog;

import java.util.List;

public class AdBannerAdapter extends PagerAdapter {


    private Context mContext;
    private AdHandler adClickHandler;
    private DisplayImageOptions imageOptions;
    /**
     * Held as passed, not copied; getAds returns this same instance.
     */
    private List<AdAction> ads;

    public AdBannerAdapter(Context context, AdHandler adClickHandler, DisplayImageOptions imageOptions,
            List<AdAction> ads) {
        this.mContext = context;
        this.adClickHandler = adClickHandler;
        this.imageOptions = imageOptions;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the position into the list range, e.g. position 5 with 3 ads gives index 2; with
        // getCount equal to the list size, pager positions already fall in range.
        position = position % ads.size();
        final AdAction adItem = ads.get(position);
        View currentView = LayoutInflater.from(mContext).inflate(com.belderix.iydtools.R.layout.view_banner_tip, null);
        ImageView mImageView = (ImageView) currentView.findViewById(R.id.ad_imageview);
        ((IydBaseActivity) mContext).getApp().imageLoader.displayImage(adItem.getPicUrl(), mImageView, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        IydLog.e("AdApter", "container height==" + container.getHeight());
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after this listener, and the up coordinates are set before handleClick reads the
        // AdAction.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        adItem.setStartX(event.getX());
                        adItem.setStartY(event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        adItem.setEndX(event.getX());
                        adItem.setEndY(event.getY());
                        break;
                }
                return false;
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClickHandler.handleClick(adItem, (IydBaseActivity) mContext);
            }
        });
        // The inflated view is both added to the container and returned as the page key, which is
        // why destroyItem casts the key to a View and isViewFromObject compares by identity.
        container.addView(currentView);
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<AdAction> getAds() {
        return ads;
    }
}
