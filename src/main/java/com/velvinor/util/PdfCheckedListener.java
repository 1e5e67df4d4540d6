package com.velvinor.util;

import android.widget.CompoundButton;

/**
 * Whether the explorer's search finds .pdf files.
 */
public class PdfCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FileSelectedExplorer explorer;

    public PdfCheckedListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        explorer.pdfEnabled = isChecked;
    }
}
