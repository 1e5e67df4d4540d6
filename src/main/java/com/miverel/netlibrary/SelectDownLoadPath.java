/*
 * Directory picker for the download folder. onCreate starts at the saved path, or a fallback
 * folder, and lists that folder's subfolders into fileItems, which DirectoryAdapter shows.
 * listDirectory refills that list for another folder. finishSelection saves selectedPath to the
 * download setting and returns it to the caller.
 */
package com.miverel.netlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia;
import com.miverel.sunshinereader.logo.AppEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDownLoadPath extends Activity {

    private FrameLayout rootLayout;
    private FrameLayout bgLayout;
    private ListView fileList;
    private Button confirmButton;
    private ImageButton returnButton;
    TextView pathText;
    private String defaultPath = null;

    /**
     * Path that finishSelection saves; it starts as the default path, which pathText shows.
     */
    String selectedPath = null;

    DirectoryAdapter fileAdapter;
    /**
     * Rows for DirectoryAdapter, each a map with type (0 for the parent entry, 1 for a folder),
     * icon, context (the label) and path.
     */
    List fileItems = new ArrayList();

    // 确认时保存所选路径并返回结果
    static void finishSelection(SelectDownLoadPath path, boolean confirmed) {
        // Without confirmation the activity just finishes and sets no result. A confirmed path
        // gets a trailing slash first, e.g. /sdcard/books becomes /sdcard/books/, and is then
        // saved and returned under the path extra.
        if (confirmed) {
            if (path.selectedPath.charAt(path.selectedPath.length() - 1) != '/') {
                path.selectedPath = path.selectedPath + "/";
            }
            AppEnvironment.downloadPathSetting.savePath(path.selectedPath);
            Intent intent = new Intent();
            intent.putExtra("path", path.selectedPath);
            path.setResult(RESULT_OK, intent);
        }
        path.finish();
    }

    // 列出指定路径下的子目录
    private void loadDirectory(String path) {
        // Refills the same list object in place and does not notify the adapter, so the list view
        // changes only once its adapter is told the data changed.
        fileItems.clear();
        // Every path longer than one character, that is anything but the root /, gets a parent
        // entry; for /sdcard/DCIM/, getParent gives /sdcard.
        if (path.length() > 1) {
            // 添加一条“返回上一级”到list中
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("type", 0);
            item.put("icon", R.drawable.util_file_back);
            item.put("context", "上一级");
            item.put("path", new File(path).getParent());
            fileItems.add(item);
        }
        // listFiles gives null for an unreadable path or a non-directory, which leaves only the
        // parent entry; plain files are skipped, so only folders are listed.
        File[] files = (new File(path)).listFiles();
        if (files != null) {
            sortFiles(files);
            if (files != null) {
                for (File f : files) {
                    if (!f.isDirectory()) {
                        continue;
                    }
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("type", 1);
                    item.put("icon", R.drawable.util_file_folder);
                    item.put("context", f.getName());
                    item.put("path", f.getPath());
                    fileItems.add(item);
                }
            }
        }
    }

    // 按名字排序
    private static void sortFiles(File[] fs) {
        for (int i = 0; i < fs.length - 1; i++)
            for (int j = i + 1; j < fs.length; j++)
                if (fs[i].getName().compareToIgnoreCase(fs[j].getName()) > 0) {
                    File t = fs[i];
                    fs[i] = fs[j];
                    fs[j] = t;
                }
    }

    /**
     * Static entry point that reloads fileItems for dir without changing selectedPath or pathText.
     */
    static void listDirectory(SelectDownLoadPath path, String dir) {
        path.loadDirectory(dir);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppEnvironment.getInstance().fullScreenOption.isEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.selectdownloadpath);

        rootLayout = (FrameLayout) this.findViewById(R.id.FrameLayout01);
        rootLayout.setBackgroundResource(shujia.backgroundRes);

        bgLayout = (FrameLayout) this.findViewById(R.id.layout_bg);
        shujia.applyBackground(this, bgLayout);

        returnButton = (ImageButton) this.findViewById(R.id.imageButton_return);
        returnButton.setOnClickListener(new PathReturnClickListener(this));

        pathText = (TextView) findViewById(R.id.textview_01);

        fileList = (ListView) findViewById(R.id.listview_01);
        confirmButton = (Button) findViewById(R.id.button_01);
        confirmButton.setOnClickListener(new PathConfirmClickListener(this));
        Button tabBtn1 = (Button) this.findViewById(R.id.tab_btn_1);
        Button tabBtn2 = (Button) this.findViewById(R.id.tab_btn_2);
        Button tabBtn3 = (Button) this.findViewById(R.id.tab_btn_3);
        Button tabBtn4 = (Button) this.findViewById(R.id.tab_btn_4);
        tabBtn1.setSelected(true);

        tabBtn1.setOnClickListener(new PathTab1ClickListener(this));
        tabBtn2.setOnClickListener(new PathTab2ClickListener(this));
        tabBtn3.setOnClickListener(new PathTab3ClickListener(this));
        tabBtn4.setOnClickListener(new PathTab4ClickListener(this));

        // If the saved path is missing or not a folder, /sdcard/DCIM/ is used and created with
        // mkdir when absent; mkdir creates only the last folder of that path.
        defaultPath = AppEnvironment.downloadPathSetting.getPath();
        File defaultDir = new File(defaultPath);
        if (!defaultDir.exists() || !defaultDir.isDirectory()) {
            defaultDir = new File("/sdcard/DCIM/");
            if (!defaultDir.exists() || !defaultDir.isDirectory()) {
                defaultDir.mkdir();
            }
            defaultPath = "/sdcard/DCIM/";
        }

        selectedPath = defaultPath;
        pathText.setText(selectedPath);
        // The list is filled before the adapter is built, so the first screen shows the default
        // folder without a refresh.
        loadDirectory(selectedPath);
        fileAdapter = new DirectoryAdapter(SelectDownLoadPath.this, SelectDownLoadPath.this,
                fileItems);
        fileList.setAdapter(fileAdapter);
        fileList.setOnItemClickListener(new DirectoryItemClickListener(this));
    }
}
