package com.velvinor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rows of the file explorer's list (maps with cxy_lietubiao icon, cxy_text name, cxy_size,
 * cxy_path and cxy_type: 0 the parent folder, 1 a file, 2 a folder). A tap on a row opens the
 * parent or the folder, or checks / unchecks the file for importing.
 */
public class FileListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final FileSelectedExplorer explorer;
    private List data;
    /** Paths of the checked files. */
    final Set<String> checked = new HashSet<String>();

    public FileListAdapter(Context context, FileSelectedExplorer explorer, List data) {
        this.context = context;
        this.explorer = explorer;
        this.data = data;
        ((ListView) explorer.findViewById(R.id.bookcity_readfile_listview)).setOnItemClickListener(this);
    }

    /** Shows other rows; nothing is checked then. */
    public void updateData(List data) {
        this.data = data;
        checked.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static int type(Map row) {
        Object type = row.get("cxy_type");
        return type instanceof Integer ? (Integer) type : 0;
    }

    /** How many rows are files. */
    public int getFileCount() {
        int n = 0;
        for (Object row : data) {
            if (type((Map) row) == 1) {
                n++;
            }
        }
        return n;
    }

    /** The paths of the files in the list, or only of the checked ones. */
    public List<String> getFilePaths(boolean checkedOnly) {
        List<String> paths = new ArrayList<String>();
        for (Object o : data) {
            Map row = (Map) o;
            String path = (String) row.get("cxy_path");
            if (type(row) == 1 && (!checkedOnly || checked.contains(path))) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** Checks every file, or unchecks them all when all are checked already. */
    public void selectAll() {
        List<String> files = getFilePaths(false);
        if (checked.containsAll(files)) {
            checked.clear();
        } else {
            checked.addAll(files);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bookcity_readfile_item, parent, false);
        Map row = (Map) data.get(position);
        Object icon = row.get("cxy_lietubiao");
        ((ImageView) view.findViewById(R.id.readfile_item_icon)).setImageResource(icon instanceof Integer ? (Integer) icon : 0);
        ((TextView) view.findViewById(R.id.readfile_item_name)).setText(String.valueOf(row.get("cxy_text")));
        ((TextView) view.findViewById(R.id.readfile_item_size)).setText(String.valueOf(row.get("cxy_size")));
        CheckBox check = (CheckBox) view.findViewById(R.id.readfile_item_check);
        check.setVisibility(type(row) == 1 ? View.VISIBLE : View.INVISIBLE);
        check.setChecked(checked.contains(row.get("cxy_path")));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map row = (Map) getItem(position);
        String path = (String) row.get("cxy_path");
        switch (type(row)) {
        case 0:
            open(explorer.parentPath(FileSelectedExplorer.rootPath));
            break;
        case 2:
            open(path);
            break;
        default:
            if (!checked.remove(path)) {
                checked.add(path);
            }
            notifyDataSetChanged();
            break;
        }
    }

    private void open(String folder) {
        FileSelectedExplorer.rootPath = folder;
        explorer.loadDirectory(folder);
        explorer.importButton.setEnabled(getFileCount() != 0);
    }
}
