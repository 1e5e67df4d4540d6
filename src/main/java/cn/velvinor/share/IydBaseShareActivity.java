package cn.velvinor.share;

import android.util.SparseArray;

import com.belderix.iydtools.app.IydBaseActivity;

/**
 * Base of the share and comment screens: a com.belderix screen whose clickable views carry names
 * for the click statistics (putItemTag / getItemTag).
 */
public class IydBaseShareActivity extends IydBaseActivity {
    private final SparseArray<String> itemTags = new SparseArray<String>();

    public void putItemTag(int viewId, String tag) {
        itemTags.put(viewId, tag);
    }

    /** null for a view without a name. */
    public String getItemTag(int viewId) {
        return itemTags.get(viewId);
    }
}
