package com.velvinor.iyd;

import android.widget.CompoundButton;

/** The footer tip's "不再提示" box: checked, the tip is not shown again. */
class FooterCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ReaderActivity reader;

    FooterCheckListener(ReaderActivity reader) {
        this.reader = reader;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        reader.settings.setFooterTipEnabled(!checked);
    }
}
