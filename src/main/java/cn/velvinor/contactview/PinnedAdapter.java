package cn.velvinor.contactview;

import android.view.View;

/**
 * The adapter of a PinnedHeaderListView: the header state at a position (0 hidden, 1 pinned at the
 * top, 2 being pushed up by the next section) and how to fill the header for it.
 */
public interface PinnedAdapter {
    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position, int alpha);
}
