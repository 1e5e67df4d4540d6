package cn.velvinor.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A share picture that cannot be loaded is not shown.
 */
class ShareIconLoadingListener extends SimpleImageLoadingListener {
    private final ShareActivity activity;

    ShareIconLoadingListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.iconView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.iconView.setVisibility(View.VISIBLE);
    }
}
