package com.velvinor.util;

import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * The explorer's import button. In rename mode it saves the file under the typed name in the
 * folder shown and closes. Otherwise it puts books on the shelf on a worker thread: the checked
 * files, else every file the search found, else every book in the folder shown and its subfolders.
 */
public class ImportClickListener implements View.OnClickListener {
    static final String SEARCH_MESSAGE = "搜索中，请稍候……";
    private final FileSelectedExplorer explorer;

    public ImportClickListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(View v) {
        if (explorer.renameMode) {
            explorer.writeRenamedFile();
            Toast.makeText(explorer, "已保存", Toast.LENGTH_SHORT).show();
            explorer.finish();
            return;
        }
        FileListAdapter adapter = explorer.listAdapter;
        List<String> paths = adapter == null ? null : adapter.getFilePaths(true);
        if (paths != null && paths.isEmpty() && explorer.searching) {
            paths = adapter.getFilePaths(false);
        }
        final List<String> chosen = paths == null || paths.isEmpty() ? null : paths;
        explorer.existingCount = 0;
        FileSelectedExplorer.progressDialog.setMessage("正在导入，请稍候……");
        FileSelectedExplorer.progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                if (chosen == null) {
                    count = explorer.importBooksFrom(FileSelectedExplorer.rootPath);
                } else {
                    for (String path : chosen) {
                        if (explorer.bookExists(path)) {
                            explorer.existingCount++;
                        } else if (explorer.addBookRecord(path)) {
                            count++;
                        }
                    }
                }
                explorer.importCount = count;
                explorer.sendMessageWhat(2);
            }
        }.start();
    }
}
