package com.velvinor.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The explorer's type button: picks which book types (txt, pdf, epub) a search finds.
 */
public class TypeFilterClickListener implements View.OnClickListener {
    private final FileSelectedExplorer explorer;

    public TypeFilterClickListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(View v) {
        explorer.typeFilterEnabled = true;
        boolean[] on = {explorer.txtEnabled, explorer.pdfEnabled, explorer.epubEnabled};
        new AlertDialog.Builder(explorer).setTitle("搜索类型")
                .setMultiChoiceItems(new String[]{"txt", "pdf", "epub"}, on,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (which == 0) {
                                    explorer.txtEnabled = isChecked;
                                } else if (which == 1) {
                                    explorer.pdfEnabled = isChecked;
                                } else {
                                    explorer.epubEnabled = isChecked;
                                }
                            }
                        })
                .setPositiveButton("确定", null).show();
    }
}
