/*
 * Lets the user browse the device's folders, search them for files and import chosen files into
 * the local book-shelf database. onCreate reads the launching intent's extras into mode flags and
 * calls loadDirectory, which fills the list and the parallel arrays filePaths, fileNames and
 * isFileFlags row by row. A search resets matchedPaths, walks folders breadth-first through
 * pendingDirs with scanDirectory, then posts message 1 to handler, and showSearchResults turns the
 * hits into a multi-select list. The static progressDialog is created by showProgress in onCreate,
 * then shown and dismissed around each search and import.
 */
package com.miverel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookShelfManager;
import com.miverel.bookcity.PinyinUtil;
import com.miverel.bookcity.shujia;
import com.miverel.bookcity.shujia_new;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.user.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FileSelectedExplorer extends Activity {
	/**
	 * Static, so the current folder outlives this activity instance; onCreate sets it from the
	 * pathRoot extra, or to "/", when extras are present.
	 */
	static String rootPath = "/";
	FrameLayout rootLayout;
	TextView pathText;
	Button importButton;
	Button shelfButton;
	Button selectAllButton;
	
	Button cancelButton;
	FrameLayout backgroundLayout;
	
	EditText renameEdit;
	EditText searchEdit;
	private File[] files;
	/**
	 * Indexed by list row, not by position in files: row 0 is the parent row when shown, then
	 * folders, then files. loadDirectory replaces the 1024-slot defaults with arrays of
	 * files.length + 1.
	 */
	String[] filePaths = new String[1024];
	private String[] fileNames = new String[1024];
	boolean[] isFileFlags = new boolean[1024];
	/**
	 * Extensions parsed from the comma-separated filter extra by splitString in onCreate;
	 * matchesFilter reads it, so it must be set before any filtered load or search.
	 */
	private static String[] filterExtensions;
	private String filterString = null;
	boolean filterEnabled;
	boolean renameMode;
	boolean changanMode;
	/**
	 * -1 means no row is selected; onCreate resets it.
	 */
	int selectedPosition = -1;
	/**
	 * Adds only visible subdirectories to list and records each one in the parallel arrays at
	 * fileIndex. It returns the next free index, so array slot k always matches list row k.
	 * Folders ending in .miverel are skipped unless miverelFilter is set.
	 */
	private int addEntries(List list, int fileIndex){
		for (int i = 0; i < files.length; i++) {
			// 只列出目录
			if (files[i].isFile()
					|| (files[i].getName().endsWith(".miverel") && !miverelFilter)
					|| files[i].getName().startsWith(".")) {
				continue;
			}

			Map lm;
			lm = new HashMap();

				if (files[i].isFile()) {
					lm.put("cxy_lietubiao", R.drawable.util_filetype);
				} else {
					lm.put("cxy_lietubiao", R.drawable.util_file_folder);
				}

				lm.put("cxy_text", files[i].getName());
				lm.put("cxy_size", "");
				fileNames[fileIndex] = files[i].getName();
				filePaths[fileIndex] = files[i].getPath();
				isFileFlags[fileIndex] = files[i].isFile();

				fileIndex++;
			
			list.add(lm);
		}
		return fileIndex;
	}

	/**
	 * Set when the miverel extra equals ".miverel"; addEntries then also lists folders with that
	 * suffix.
	 */
	boolean miverelFilter = false;
	String miverelExt = "";
	/**
	 * Splits on each full occurrence of delimiter by counting how many delimiter chars matched in
	 * a row; "txt,epub" with "," gives [txt, epub], while "txt," gives [txt, ""] because the last
	 * segment is always added, and an empty source gives [""].
	 */
	private static String[] splitString(String source, String delimiter) {//以delimiter分割字符串source
		Vector container = new Vector();
		int segmentLength = source.length();
		int delimiterIndex = 0;
		int startindex = 0;

		for (int i = 0; i < segmentLength; i++) {
			char c = source.charAt(i);

			if (c == delimiter.charAt(delimiterIndex)) {
				delimiterIndex++;
				if (delimiterIndex == delimiter.length()) {
					String segment = source.substring(startindex, i
							- delimiter.length() + 1);
					container.addElement(segment);
					startindex = i + 1;
					delimiterIndex = 0;
				}
				continue;
			}
			delimiterIndex = 0;
		}

		// add the last segment
		container.addElement(source.substring(startindex));

		// create the array
		String[] targets = new String[container.size()];
		for (int i = 0, n = targets.length; i < n; i++) {
			targets[i] = (String) container.elementAt(i);
		}

		return targets;
	}

	/**
	 * 返回上一级目录的路径
	 * */
	static String getParentPath(String path) {
		// Paths of length 0 or 1 come back unchanged. For "/mnt/sdcard" the last slash is at 4,
		// giving "/mnt"; for "/sdcard" it is at 0, below 2, giving "/".
		if (path.length() > 1) {
			int index = path.lastIndexOf("/");
			if (index < 2) {
				path = "/";
			} else {
				path = path.substring(0, index);
			}
		}
		return new String(path);
	}

	private static boolean matchesFilter(String file) {
		boolean match = false;

		// The name is lower-cased before endsWith while the entries are used as given; the first
		// matching entry ends the loop.
		for (int i = 0; i < filterExtensions.length; i++) {
			String ext = file.toLowerCase();
			if (ext.endsWith(filterExtensions[i])) {
				match = true;
				break;
			}
		}

		return match;
	}

	public static byte[] fileData;
	
	/** 将文件的二进制写入指定的文件 
	 * */
	final void saveFile()
	{
		// Writes the static fileData to rootPath/<rename text>, replacing any file there; the
		// stream is closed in finally even when write fails, and any exception, including a null
		// fileData or renameEdit, ends in the failure toast.
		try
		{
			File txtFile = new File(rootPath+"/"+renameEdit.getText().toString());	
					FileOutputStream os = new FileOutputStream(txtFile);
					try {
						os.write(fileData);
					} finally {
						os.close();
					}
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "文件保存失败！", Toast.LENGTH_SHORT).show();
			
		}
	}
	static public ProgressDialog progressDialog;
	public final void showProgress(Context context, String inOriginalMessage, String inMessage){
		 try{
			 // Dismissing the old dialog may throw, for example on the first call while it is
			 // still null; the error is ignored.
			 progressDialog.dismiss();
		 }catch (Exception e) {
		}
		    progressDialog = null;
		    // The new dialog is only configured here; startSearchAll and startKeywordSearch show
		    // it, and showSearchResults and showImportResult dismiss it.
		    progressDialog = new ScanProgressDialog(this,context);
		    progressDialog.setCancelable(false);
			progressDialog.setTitle(inOriginalMessage);
			progressDialog.setMessage(inMessage);
		
	}
	
/**
 * 在指定目录开始向下搜索
 * */
		Vector pendingDirs;
		/**
		 * Set from the searchall extra in onCreate and cleared in onStart.
		 */
		boolean searchAll = false;
		/**
		 * Runs a breadth-first walk in the calling thread: pendingDirs is a FIFO queue,
		 * scanDirectory appends subfolders to its tail and the head is removed after each scan. An
		 * exception stops the walk early, yet message 1 is still posted to handler.
		 */
		final void startSearch(String rootPath)
		{
			pendingDirs = new Vector();
			matchedPaths = new Vector();
			pendingDirs.add(rootPath);
			try {
				while (pendingDirs.size() > 0) {
					scanDirectory(pendingDirs.elementAt(0).toString());
					pendingDirs.removeElementAt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		ListView fileListView = null;
		List resultList = null;
		ResultListAdapter resultAdapter = null;
		int scanCount = 0;
		/**
		 * Turns matchedPaths into rows that also carry the full path under cxy_text1. With no hits
		 * it reloads rootPath and resets the search flags and buttons; otherwise the list switches
		 * to multiple choice with ResultListAdapter and the buttons to selection mode. Either way
		 * progressDialog is dismissed at the end.
		 */
		final void showSearchResults() {
			resultList = new ArrayList();
			for (int i = 0; i < matchedPaths.size(); i++) {
				Map lm = new HashMap();
				File f = new File(matchedPaths.elementAt(i).toString());
				if (f.isFile()) {
					lm.put("cxy_lietubiao", R.drawable.util_filetype);
				} else {
					lm.put("cxy_lietubiao", R.drawable.util_file_folder);
				}
				lm.put("cxy_text", f.getName());
				// Same size format as in loadDirectory.
				if (f.length() <= 1024 * 1024) {
					lm.put("cxy_size", f.length() / 1024 + 1 + "KB");
				} else {
					lm.put("cxy_size", f.length() / 1024 / 1024 + "." + f.length()/1024  % (1024) * 10 / 1024 + "MB");
				}
				lm.put("cxy_text1", f.getPath());
				resultList.add(lm);
			}
			if(matchedPaths.size()==0)
			{
				loadDirectory(FileSelectedExplorer.rootPath);
				searchingText = false;
				FileSelectedExplorer.this.searchAllMode = false;
				 importCount = 0;
				importButton.setText("批量导入");
				selectAllButton.setVisibility(Button.GONE);
				importButton.setEnabled(true);
				Toast.makeText(getApplicationContext(), "没有搜索到本地图书。", Toast.LENGTH_SHORT).show();
			}
			else{
			resultAdapter = new ResultListAdapter(this, resultList);
			fileListView.setAdapter(resultAdapter);
			fileListView.setItemsCanFocus(false);
			fileListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			
			fileListView.setOnItemClickListener(new ResultClickListener(this));
			
			importButton.setEnabled(false);
			importButton.setText("导入选中");
			selectAllButton.setVisibility(Button.VISIBLE);
			selectAllButton.setText("全部选择");
			shelfButton.setText("取    消");
			}
			progressDialog.dismiss();
		}

		/**
		 * Exchange sort by name ignoring case, in place on files, with O(n²) comparisons;
		 * loadDirectory runs it before addEntries so row order follows the sorted names.
		 */
		private void sortFiles() {
			int i,j;
			for(i = 0; i< files.length-1;i++)
			{
				for(j =i+1;j<files.length;j++)
				{
					if(files[i].getName().compareToIgnoreCase(files[j].getName())>0)
					{
						File temp;
						temp = files[i];
						files[i] = files[j];
						files[j] = temp;
					}
				}
			}
		}
		 /**
		  * Rebuilds the list for dirPath: a parent row first unless dirPath has one character or
		  * fewer, then visible folders from addEntries, then, outside rename mode, regular files
		  * passing the extension filter. fileIndex advances with every row added, keeping the
		  * parallel arrays aligned with rows. An unreadable folder throws inside the try and an
		  * empty one is skipped, leaving only the parent row and the arrays from the last load.
		  */
		 final void loadDirectory(String dirPath) {
			ListView fileView = (ListView) findViewById(R.id.cxy_ListView);
			List items = new ArrayList();

			Map lm;
			lm = new HashMap();
			int fileIndex = 0;
			if (dirPath.length() > 1) {
				lm.put("cxy_lietubiao", R.drawable.util_file_back);
				lm.put("cxy_text", "上一级");
				lm.put("cxy_size", "");
				items.add(lm);// 上一级
				fileIndex++;
			}
			try {
				File f = new File(dirPath);
				if (f.listFiles().length > 0) {
					files = f.listFiles();
					// One extra slot leaves room for the parent row at index 0.
					filePaths = new String[files.length + 1];
					fileNames = new String[files.length + 1];
					isFileFlags = new boolean[files.length + 1];

					sortFiles();
						fileIndex = addEntries(items, fileIndex);
						// In rename mode no files are added; only the parent row and folders
						// appear.
						if(renameMode)
						{
							
						}
						else
						{
							for (int i = 0; i < files.length; i++) {
								if(!files[i].isFile())
									continue;
								if (!filterEnabled||matchesFilter(files[i].getName())) {

									lm = new HashMap();
									if (files[i].isFile()) {
										lm.put("cxy_lietubiao",
												R.drawable.util_filetype);
									} else {
										lm.put("cxy_lietubiao",
												R.drawable.util_file_folder);
									}

									lm.put("cxy_text", files[i].getName());
									// Up to 1 MB the size gains one KB: 0 bytes shows "1KB", 2048
									// bytes "3KB".
									if (files[i].length() <= 1024 * 1024) {
										lm.put("cxy_size", files[i].length()
												/ 1024 + 1 + "KB");
									} else {
										// Whole MB plus one digit: 2,500,000 bytes gives 2441 KB,
										// so 2 MB and 2441 % 1024 * 10 / 1024 = 3, shown as "2.3MB".
										lm.put("cxy_size", files[i].length()
												/ 1024 / 1024 + "."
												+ files[i].length() / 1024
												% (1024) * 10 / 1024 + "MB");
									}
									fileNames[fileIndex] = files[i].getName();
									filePaths[fileIndex] = files[i].getPath();
									isFileFlags[fileIndex] = files[i].isFile();
									fileIndex++;
									items.add(lm);
								}
							}
						}
				}
			} catch (Exception e) {
			}

			// Each row's icon, name and size are bound to the matching views by key.
			MySimpleAdapter mSchedule = new MySimpleAdapter(this, this, items,
					new String[] { "cxy_lietubiao", "cxy_text", "cxy_size" },
					new int[] { R.id.cxy_lietubiao, R.id.cxy_text,
							R.id.cxy_size });
			fileView.setAdapter(mSchedule);
			fileView.setOnItemClickListener(new FolderClickListener(this));
			fileView.setOnItemLongClickListener(new FileLongClickListener(this));
		}

		 /**
		  * 执行文件搜索
		  * @param dirPath 搜索的开始目录
		  */
		private void scanDirectory(String dirPath) {
			// An unreadable folder makes listFiles return null; the resulting exception skips just
			// that folder.
			try {
				File f = new File(dirPath);
				if (f.listFiles().length > 0) {
					File[] files = f.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isFile()) {
							// An empty keyword matches every name because indexOf returns 0; with
							// the filter on, the extension must match too.
							if (files[i].getName().toLowerCase().indexOf(searchKeyword.toLowerCase())>=0||searchAllMode)
							{
							if (filterEnabled) {
								if(matchesFilter(files[i].getName())) {
									matchedPaths.add(files[i].getPath());
								}
							}else {
								matchedPaths.add(files[i].getPath());
							}
							}
								
						} else {
							// Folders ending in .miverel are never searched.
							if(files[i].getPath().endsWith(".miverel"))continue;
							// Subfolders are queued only during a keyword or full search, so
							// otherwise the walk stays in the start folder.
							if(!files[i].isFile() && (searchingText || searchAllMode))
								pendingDirs.add(files[i].getPath());
						}
					}
				}
			} catch (Exception e) {

			}
		}
		/**
		 * Counts books imported in the current batch; reset by startSearchAll and after an empty
		 * search or a finished import.
		 */
		int importCount = 0;

		/**
		 * 导入结束后提示结果并恢复界面
		 */
		final void showImportResult() {
			// Chooses among three outcomes: an empty list resets search mode and restores the
			// buttons; a positive importCount reports the count, reloads rootPath and resets mode;
			// otherwise only a toast is shown and the result list stays for another choice.
			progressDialog.dismiss();
			if (fileListView.getCount() == 0) {
				Toast.makeText(getApplicationContext(), "没有找到任何本地书", Toast.LENGTH_SHORT).show();
				searchingText = false;
				searchAllMode = false;
				importCount = 0;
				importButton.setText("批量导入");
				selectAllButton.setVisibility(Button.GONE);
				importButton.setEnabled(true);
				shelfButton.setText("我的书架");
			} else if (importCount > 0) {
				Toast.makeText(getApplicationContext(), "本次共导入" + importCount + "本书！", Toast.LENGTH_SHORT).show();
				loadDirectory(rootPath);
				searchingText = false;
				searchAllMode = false;
				importCount = 0;
				importButton.setText("批量导入");
				selectAllButton.setVisibility(Button.GONE);
				shelfButton.setText("我的书架");
			} else {
				Toast.makeText(getApplicationContext(), "图书已存在或文件过大！", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 扫描全部本地文件
		 */
		final void startSearchAll() {
			scanCount = 0;
			importCount = 0;
			// searchAllMode with an empty keyword makes scanDirectory accept every file and
			// descend into every folder; SearchAllThread starts after the dialog is shown.
			searchAllMode = true;
			searchKeyword = "";
			progressDialog.show();
			try {
				new SearchAllThread(this).start();
			} catch (Exception e) {
			}
		}

		/**
		 * 按关键字搜索本地文件
		 * @param keyword 搜索关键字
		 */
		final void startKeywordSearch(String keyword) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// searchingText lets scanDirectory descend into subfolders; getCurrentFocus above must
			// be non-null or the keyboard call throws.
			searchingText = true;
			searchKeyword = keyword;
			progressDialog.show();
			try {
				new KeywordSearchThread(this).start();
			} catch (Exception e) {
			}
		}

		 /**
		  * 导入图书到本地数据库，超过30000000字节的txt文件不导入
		  * @param path 图书文件路径
		  * @return 是否已导入
		  */
		final boolean addBook(String path) {
			// Checks run in this order: bookInfo lookup and shelf query first, then existence,
			// then the size limit for names ending in .txt or .TXT (a 31,000,000-byte .txt is
			// refused), then the shelf result. Any refusal returns false without writing.
			if (AppEnvironment.debugOption.isEnabled()) {
				System.out.println("FileSelectedExplorer.addbook=" + path);
			}
			com.miverel.reader.fbreader.c.c bookInfo = com.miverel.reader.fbreader.c.c.a(path);
			boolean inShelf = isBookInShelf(path);
			File file = new File(path);
			if (!file.exists()) {
				return false;
			}
			if (file.isFile() && file.length() > 30000000L && (path.endsWith(".txt") || path.endsWith(".TXT"))) {
				return false;
			}
			String bookName;
			if (bookInfo != null) {
				bookName = bookInfo.g();
			} else {
				bookName = file.getName();
			}
			if (inShelf) {
				return false;
			}
			// The thirteen values follow the column list in order: empty bookid, the name, fixed
			// author, status and star-level strings, the path as url, the current time in
			// milliseconds, the current user, the pinyin of the name, isread "1" and three empty
			// fields.
			Object[] values = new Object[] { "", bookName, "佚名", "本机", "1", path,
					Long.toString(System.currentTimeMillis()), UserSession.getUserId(),
					PinyinUtil.toPinyin(bookName), "1", "", "", "" };
			BookShelfManager books = BookShelfManager.getInstance(this);
			// The manager is opened just before the insert and closed right after it.
			books.open();
			books.execSQL("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);",
					values);
			BookShelfManager.close();
			return true;
		}
		 
		final boolean isBookInShelf(String path)
		{
			// A book counts as present when any row has this path as url for the current user id;
			// the cursor and manager are closed on both branches.
			String sql = "SELECT * FROM mybooks WHERE url=? and userid = ?;";
			String[] selectionArgs = new String[] {path, UserSession.getUserId()};
	        BookShelfManager books = BookShelfManager.getInstance(this);
	        books.open();
	        boolean flag = true;
	        Cursor cursor = books.rawQuery(sql, selectionArgs);
	        if (!cursor.moveToFirst()) {
				flag = false;
			} else {
				cursor.close();
		       		BookShelfManager.close();
				return flag;
			}
            cursor.close();
	       	BookShelfManager.close();
	       	return false;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if(AppEnvironment.getInstance().fullScreenOption.isEnabled())
			{
				// 1024 is the value of FLAG_FULLSCREEN, used as both flag and mask.
				getWindow().setFlags(1024,1024); 
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
            setContentView(R.layout.util_filewin);
            rootLayout = (FrameLayout)findViewById(R.id.FrameLayout01);
            rootLayout.setBackgroundResource(shujia.backgroundResId);
            
            backgroundLayout = (FrameLayout)findViewById(R.id.layout_bg);
            shujia.applyBackground(this, backgroundLayout);
            
            ImageButton returnButton =(ImageButton) findViewById(R.id.imageButton_return);
            returnButton.setOnClickListener(new BackClickListener(this));
            fileListView = (ListView)findViewById(R.id.cxy_ListView);
            
            pathText = (TextView) findViewById(R.id.Textwenjianlujing);
            pathText.setText("从本地导入图书");
            
            activityContext = this;
            selectedPosition = -1;
            // Creates the shared progress dialog before any search can show it.
            showProgress(this, "","搜索中，请稍候……");
    		 extras = new Bundle();
    		
    			// get the input data
    			extras = this.getIntent().getExtras();
    			// Extras are read only when present; with none, the list is not loaded and
    			// searchEdit and renameEdit stay unassigned.
    			if (extras != null) {

    				miverelExt = extras.getString("miverel");
    				if (miverelExt != null && miverelExt.equals(".miverel")) {
    					miverelFilter = true;
    				}
    				filterString = extras.getString("filter");
    				 String path = extras.getString("pathRoot");
    				
    				if(path!=null)
    				{
    					rootPath = path;
    				}
    				else
    					rootPath = "/";
    				String changan = extras.getString("changan");
    				if(filterString!=null)
    					filterEnabled = true;
    				else
    					filterEnabled = false;
    				
    				if(changan!=null)
    					changanMode = true;
    				else
    					changanMode = false;
    				
    				String search = extras.getString("search");
    				searchEdit = (EditText)findViewById(R.id.cxy_Editsearch);
    				searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    				if(search!=null)
    				{
    					((LinearLayout)findViewById(R.id.LinearLayoutsearch)).setVisibility(LinearLayout.VISIBLE);
    				}
    				else
    				{
    					((LinearLayout)findViewById(R.id.LinearLayoutsearch)).setVisibility(LinearLayout.GONE);
    				}
    				
    				String rename = extras.getString("rename");
    				renameEdit = (EditText)findViewById(R.id.cxy_Editrename);
    				// Rename mode needs both the rename extra and the static fileData set
    				// beforehand; it hides files in loadDirectory and prefills the target name.
    				if(rename!=null &&fileData!=null)
    				{
    					renameMode = true;
    					((LinearLayout)findViewById(R.id.LinearLayoutrename)).setVisibility(LinearLayout.VISIBLE);
    					renameEdit.setText(rename);
    				}
    				else
    				{
    					renameMode = false;
    					((LinearLayout)findViewById(R.id.LinearLayoutrename)).setVisibility(LinearLayout.GONE);
    				}
    	
    				
    					 // filterExtensions is parsed before loadDirectory because matchesFilter
    					 // reads it; a missing root shows a warning dialog instead of a list.
    					 if(new File(rootPath).exists())
    					 {
    						 if(filterEnabled)
	     	    					filterExtensions = splitString(filterString,",");
	     	    			  loadDirectory(rootPath);
    					 }
    					 else
    					 {
    						 Context context = activityContext;
	    					   String message = "传入的文件路径"+rootPath+"不存在";
	    					   dialog = new AlertDialog.Builder(context)
	    				       .setTitle("警告")
	    				       .setMessage(message+"\n")
	    				       .setPositiveButton("确定", new WarningConfirmListener())
	    				       .create();
	    					  dialog.show();
    					 }
    					 String all = extras.getString("searchall");
       					
       					if(all!=null && all.equalsIgnoreCase("true"))
       					{
       						searchAll = true;
       					}
    			}
                // Buttons are wired whether or not extras were present.
                importButton = (Button)findViewById(R.id.cxy_Button00);
                importButton.setOnClickListener(new ImportClickListener(this));
                selectAllButton = (Button)findViewById(R.id.cxy_Button04);
                selectAllButton.setOnClickListener(new SelectAllClickListener(this));
                shelfButton = (Button)findViewById(R.id.cxy_Button01);
                shelfButton.setOnClickListener(new ShelfClickListener(this));
                Button foot2 = (Button)findViewById(R.id.cxy_Button02);
                foot2.setOnClickListener(new Button02ClickListener(this));
                cancelButton = (Button)findViewById(R.id.cxy_Button03);
                cancelButton.setOnClickListener(new CancelClickListener(this));
                
		}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back opens shujia_new with fileurl set to null in the shared extras, then finishes
			// this screen; other keys use the default handling.
			if(keyCode == KeyEvent.KEYCODE_BACK)
				{
				Intent intent0 = new Intent();
				if (extras == null)
					extras = new Bundle();
				extras.putString("fileurl", null);
    			intent0.putExtras(extras);
    			intent0.setClass(ZLAndroidApplication.a(), shujia_new.class);
    			startActivityForResult(intent0, 1);
    			finish();	
				return true;
				}
			return super.onKeyDown(keyCode, event);
		}


		/**
		 * Receives message 1 posted by startSearch when a folder walk ends.
		 */
		Handler handler = new MeasureListener(this);
		/**
		 * Static, set in onCreate and used as the warning dialog's context.
		 */
		private static Context activityContext = null;
		public static Dialog dialog = null;
		public static Bundle extras;

	
	    /**
	     * searchingText and searchAllMode decide whether scanDirectory descends into subfolders;
	     * searchAllMode also makes every file name match.
	     */
	    boolean searchingText = false;
	    boolean searchAllMode = false;
	    String searchKeyword = "";
	    /**
	     * Full paths of files found by the latest search; startSearch replaces it.
	     */
	    Vector matchedPaths;
		@Override
		public void onStart() {
			super.onStart();
			// Runs on every start, including right after onCreate, so searchAll is reset and the
			// scan prompt appears each time the screen becomes visible; errors while showing it
			// are printed and ignored.
			searchAll = false;
			try{
       		AlertDialog addDialog = new SearchAllDialog(this,this);
       		addDialog.setTitle("搜索全部");
            addDialog.setMessage("开始自动扫描本地文件为您查找图书？");
            addDialog.setButton("搜索", new SearchAllPositiveListener(this));
            addDialog.setButton2("取消", new SearchAllNegativeListener(this));  
            addDialog.show();//显示对话框
		}catch (Exception e) {
			e.printStackTrace();
		}
			
		}

	}
