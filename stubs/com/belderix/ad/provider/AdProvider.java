// Stand-in for the reader's ad SDK provider: there is no ad network here, so it has no ad view to give (getView answers null) and reader pages are drawn without an ad.
package com.belderix.ad.provider;

import android.view.View;

public class AdProvider {

    /** The ad view to draw into a page, or null when there is no ad. */
    public View getView() {
        return null;
    }
}
