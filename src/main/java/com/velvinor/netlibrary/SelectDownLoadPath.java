/*
 * Lets the user browse directories and pick one as the download folder. onCreate initializes
 * AppConfig and registers with ActivityTracker. initViews then resolves a starting folder: the
 * saved download path if it is an existing directory, otherwise /sdcard/DCIM/. It lists that
 * folder and attaches a FileListAdapter over the shared entries list, which listDirectory later
 * refills in place. finishWithResult saves the chosen path with a trailing slash and returns it as
 * the "path" extra.
 */
package com.velvinor.netlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDownLoadPath extends Activity{
	TextView pathView;
	private ListView fileListView;
	private Button confirmButton;
	private FrameLayout bottomLayout;
	private FrameLayout topLayout;
	private ImageButton backButton;
	private String defaultPath = null; 
	FileListAdapter adapter;
	String currentPath = null;
	/**
	 * Row maps with the keys type (0 for the parent entry, 1 for a folder), icon, context (the
	 * label) and path; the adapter wraps this same list.
	 */
	List entries = new ArrayList();
    private void initViews(){
    	pathView = (TextView) findViewById(R.id.currentPath);
    	fileListView = (ListView) findViewById(R.id.entries);
    	confirmButton = (Button) findViewById(R.id.select_path);
    	confirmButton.setOnClickListener(new FolderConfirmClickListener(SelectDownLoadPath.this));
    	bindTabButtons();
    	resolveDefaultPath();
    	currentPath = defaultPath;
    	pathView.setText(currentPath);
        listDirectory(currentPath);
        adapter = new FileListAdapter(this, SelectDownLoadPath.this, entries);
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(new FolderItemClickListener(this));
    }
    /**
     * 列出当前目录文件内容
     */
    void listDirectory(String path) {
		// Clears and refills rather than replacing the list, so the adapter keeps pointing at the
		// live list.
		entries.clear();
		// Any path longer than one character, meaning anything but "/", gets a parent entry first;
		// for "/sdcard" that entry's path is "/".
		if (path.length() > 1)
		{
			Map back = new HashMap();
			back.put("type", 0);
			back.put("icon", R.drawable.file_back);
			back.put("context", "上一级");
			back.put("path", new File(path).getParent());
			entries.add(back);
		}
		// listFiles returns null when the path is not a readable directory, leaving only the
		// parent entry.
		File[] files = new File(path).listFiles();
		if(files==null)
		{
			return;
		}
		sortFiles(files);
		if (files != null) {
		    for (File file : files){
		    	// Only directories are listed; plain files are skipped.
		    	if (file.isDirectory()) {
					Map directory = new HashMap();
					directory.put("type", 1);
					directory.put("icon", R.drawable.file_folder);
					directory.put("context", file.getName());
					directory.put("path", file.getPath());
					entries.add(directory);
				}
		    }
		}
	}
    void finishWithResult(boolean success) {
		if (success) {
			// Appends a slash when it is missing, so "/sdcard/Books" is stored as
			// "/sdcard/Books/".
			if (currentPath.charAt(currentPath.length() - 1) != '/')
				currentPath += "/";
			AppConfig.downloadPath.setValue(currentPath);
			Intent result = new Intent();
			result.putExtra("path", currentPath);
			// On failure no result is set, so the caller receives the default cancelled result.
			setResult(RESULT_OK, result);
		}
		finish();
	}
    /**
	 * 对文件排序(忽略大小写)
	 */
	private void sortFiles(File[] files){
    	// Exchange sort that compares every pair, so cost grows with the square of the count; the
    	// comparison ignores case, so "apple" comes before "Banana".
    	for(int i = 0; i < files.length - 1; i++)
		{
			for(int j = i+1; j < files.length; j++)
			{
				if(files[i].getName().compareToIgnoreCase(files[j].getName())>0)
				{
					File temp = files[i];
					files[i] = files[j];
					files[j] = temp;
				}
			}
		}
    }
	private void resolveDefaultPath() {
		defaultPath = AppConfig.downloadPath.getValue();
		boolean croped = true;
		File file = new File(defaultPath);
		// The saved path is kept only if it exists and is a directory.
		if(!file.exists()||!file.isDirectory())
		{
			croped = false;
		}else{
			croped = true;
		}
		if(croped){
		    return;
		}
		File dcimFile = new File("/sdcard/DCIM/");
		if(!dcimFile.exists()||!dcimFile.isDirectory())
		{
			dcimFile.mkdir();
		}
		// The fallback path is used whether or not the directory creation succeeded.
		defaultPath = "/sdcard/DCIM/";
		
	}
	private void bindTabButtons() {
		//表头
		Button status_recommend = (Button) findViewById(R.id.status_recommend);
		Button status_sms = (Button) findViewById(R.id.status_sms);
		Button status_down = (Button) findViewById(R.id.status_down);
		Button status_setting = (Button) findViewById(R.id.status_setting);
		Button status_file = (Button) findViewById(R.id.status_file);
		// The recommend tab is shown as selected.
		status_recommend.setSelected(true);
		
		status_recommend.setOnClickListener(new RecommendInviteClickListener(this));
		status_sms.setOnClickListener(new SmsTabClickListener(this));
		status_down.setOnClickListener(new DownloadFolderTabClickListener(this));
		status_setting.setOnClickListener(new SettingsTabClickListener(this));
		status_file.setOnClickListener(new FileTabClickListener(this));
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// AppConfig.init runs first, before any AppConfig value is read below.
    	AppConfig.init(this);
    	ActivityTracker.add(this);
        super.onCreate(savedInstanceState);
        if (AppConfig.getInstance().fullScreenSetting.getValue()){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        setContentView(R.layout.activity_select_download_path);
        topLayout = (FrameLayout) findViewById(R.id.headLayout);
        bottomLayout = (FrameLayout) findViewById(R.id.tapLayout);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        backButton.setOnClickListener(new FolderBackClickListener(this));
        initViews();
        
    }
    @Override
	public void onDestroy() {
	    super.onDestroy();
	    ActivityTracker.remove(this);
	}
    @Override   
    public void onPause() {   
    	super.onPause();
    	MobclickAgent.onPause(this);   
    }   
    
    @Override   
        protected void onResume()    
    {
    	super.onResume();
    	MobclickAgent.onResume(this);   
    	// Layout setup runs on every resume and relies on both frame layouts having been bound in
    	// onCreate.
    	AppConfig.setupLayouts(this, topLayout, bottomLayout);
    }   


}
