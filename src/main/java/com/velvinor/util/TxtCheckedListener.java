package com.velvinor.util;

import android.widget.CompoundButton;

/**
 * Whether the explorer's search finds .txt files.
 */
public class TxtCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FileSelectedExplorer explorer;

    public TxtCheckedListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        explorer.txtEnabled = isChecked;
    }
}
