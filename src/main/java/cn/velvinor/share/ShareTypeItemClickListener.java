package cn.velvinor.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * A platform picked in the sheet is shared to.
 */
class ShareTypeItemClickListener implements AdapterView.OnItemClickListener {
    private final ShareActivity activity;

    ShareTypeItemClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.mIndex = (int) id;
        activity.shareByIndex();
    }
}
