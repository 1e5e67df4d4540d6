package cn.velvinor.common.fileselector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file chooser shown under the tag "file_selector". Arguments: "path" the folder to start in
 * (external storage by default) and "deleteMode" (the choice is to be deleted, not opened).
 * Folders open on a tap ("..", the first row, goes up); a file becomes the choice.
 * dispatchCallback hands the choice to the target fragment as a result with that request code.
 */
public class FileSelectorFragment extends Fragment {

    private File folder;
    private File chosen;
    private boolean deleteMode;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<File>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String path = args == null ? null : args.getString("path");
        deleteMode = args != null && args.getBoolean("deleteMode", false);
        folder = path != null ? new File(path) : Environment.getExternalStorageDirectory();
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = entries.get(position);
                if (f.isDirectory()) {
                    folder = f;
                    fill();
                } else {
                    chosen = f;
                }
            }
        });
        fill();
        return list;
    }

    private void fill() {
        entries.clear();
        adapter.clear();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int pass = 0; pass < 2; pass++) {
                for (File f : files) {
                    if (f.isDirectory() == (pass == 0) && !f.isHidden()) {
                        entries.add(f);
                        adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                    }
                }
            }
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public String getFileName() {
        return chosen == null ? null : chosen.getName();
    }

    public String getFilePath() {
        return chosen == null ? null : chosen.getAbsolutePath();
    }

    public void dispatchCallback(int callbackId) {
        Fragment target = getTargetFragment();
        if (target != null && chosen != null) {
            Intent data = new Intent();
            data.putExtra("filePath", getFilePath());
            data.putExtra("fileName", getFileName());
            data.putExtra("deleteMode", deleteMode);
            target.onActivityResult(callbackId, android.app.Activity.RESULT_OK, data);
        }
    }

    public void closeSelector() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
