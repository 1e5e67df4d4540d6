package com.velvinor.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

/**
 * A long press on a file of the explorer's list puts that one book on the shelf at once.
 */
public class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    private final FileSelectedExplorer explorer;

    public FileLongClickListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Map row = (Map) parent.getItemAtPosition(position);
        if (FileListAdapter.type(row) != 1) {
            return false;
        }
        explorer.selectedPosition = position;
        boolean added = explorer.addBookRecord((String) row.get("cxy_path"));
        Toast.makeText(explorer, added ? "已导入书架" : "该书已在书架中", Toast.LENGTH_SHORT).show();
        return true;
    }
}
