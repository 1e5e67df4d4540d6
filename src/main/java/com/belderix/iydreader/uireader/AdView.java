package com.belderix.iydreader.uireader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belderix.ad.provider.AdProvider;

import ui.IydReaderActivity;

/**
 * The ad page between reader pages: the ad provider's view in the middle of a page-coloured frame.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, ReaderCenter readerCenter) {
        super(context);
        setBackgroundColor(readerCenter.backgroundPaint.getColor());
        AdProvider provider = ((IydReaderActivity) context).getAdProvider();
        View ad = provider == null ? null : provider.getView();
        if (ad != null) {
            if (ad.getParent() instanceof ViewGroup) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
