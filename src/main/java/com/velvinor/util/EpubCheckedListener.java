package com.velvinor.util;

import android.widget.CompoundButton;

/**
 * Whether the explorer's search finds .epub files.
 */
public class EpubCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FileSelectedExplorer explorer;

    public EpubCheckedListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        explorer.epubEnabled = isChecked;
    }
}
