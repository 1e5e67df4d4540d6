/*
 * Lists one folder's entries as adapter rows, searches the device for book files, and adds chosen
 * files to the shelf database. onCreate reads the intent extras into flags and rootPath, creates
 * the static wait dialog, wires the buttons to listener classes and calls loadDirectory.
 * loadDirectory sorts the folder, then addLocalFiles adds folder rows and addFileEntry adds file
 * rows, each writing the parallel arrays at the same row index. searchDirectory walks folders
 * breadth-first through scanDirectory into matchedFiles and then posts message 1 to
 * messageHandler, and buildResultList turns those matches into rows. importBooksFrom, bookExists
 * and addBookRecord query and insert into the mybooks table, and showImportResult reports the
 * count; progressDialog must come from showWaitDialog before any of these dismiss it.
 */
package com.velvinor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.PinyinUtil;
import com.velvinor.bookcity.shujia_new;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.iyd.menu.MenuDialog;
import com.velvinor.reader.R;
import com.velvinor.reader.model.book.BookInfo;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.user.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FileSelectedExplorer extends Activity {

	/**
	 * Set true by a "searchall" extra of "true" in onCreate, and set false again in onStart.
	 */
	boolean searchAll = false;

	/**
	 * The three arrays are indexed by list row, so entry i describes row i of the adapter list.
	 * When the parent row is shown, they start at 1. loadDirectory sizes them to the folder listed.
	 */
	String[] filePaths = new String[1024];
	private String[] fileNames = new String[1024];

	boolean[] isFileFlags = new boolean[1024]; // 用来保存是否是文件的状态的布尔组

	/**
	 * Bytes written out by writeRenamedFile; rename mode is only turned on when this is non-null
	 * and a "rename" extra is given.
	 */
	public static byte[] fileData;

	/**
	 * Static, and rebuilt by showWaitDialog; startSearch shows it, while showImportResult and
	 * buildResultList dismiss it without a null check.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * onCreate replaces this with the intent's extras, which may be null; both back paths create a
	 * Bundle when it is null before putting a null "fileurl".
	 */
	public static Bundle extras;

	/**
	 * Set to this activity in onCreate and used as the context of the missing-path warning.
	 */
	private static Context appContext = null;
	/**
	 * "cxy_lietubiao" 图标
	 * "cxy_text"  显示的内容
	 * "cxy_size" 文件大小
	 * "cxy_path " 路径
	 */
	private LinearLayout pathLayout;// 存放文件路径
	private TextView pathView;// 显示文件路径的TextView
	private ListView fileListView;// 显示文件列表的listView

	/**
	 * sortFiles sorts this in place, and addLocalFiles and loadDirectory then read the sorted
	 * order.
	 */
	private File[] currentFiles;// 保存当前的文件列表，一般从对应的文件夹获取

	/**
	 * Filled by splitString(filterText, ",") in onCreate only when filterEnabled is set;
	 * matchesFilter reads it directly, and each call to it sits behind a filterEnabled check.
	 */
	private static String[] filterExtensions;// 文件扩展名过滤

	/**
	 * Static; onCreate sets it from the "pathRoot" extra or "/", and loadDirectory, the path label
	 * and writeRenamedFile all use it.
	 */
	static String rootPath = "/";// 文件的根目录

	/**
	 * Used as a FIFO queue: searchDirectory scans element 0 and then removes it, while
	 * scanDirectory appends subfolders at the end.
	 */
	Vector pendingDirs;// 等待搜索的文件夹容器
	Vector matchedFiles;// 匹配的文件容器

	FileListAdapter listAdapter;

	/**
	 * Raised by importBooksFrom for each file already on the shelf; showImportResult reads it when
	 * nothing was imported, to choose which message to show.
	 */
	int existingCount;// 已存在的文件

	/**
	 * When true, loadDirectory lists only folder rows and leaves out file rows.
	 */
	boolean renameMode;// 是否是重命名模式

	EditText renameInput;// 重命名编辑框


	EditText searchInput;// 用来输入本地文件关键字的编辑框

	/**
	 * True exactly when the intent carried a "filter" extra.
	 */
	boolean filterEnabled;// 是否文件过滤
	/**
	 * Set true in onStart; in scanDirectory it is checked before filterEnabled, so while it is set
	 * the type checkboxes decide and the extension list is not consulted.
	 */
	boolean typeFilterEnabled;
	/**
	 * True when the intent carried a "changan" extra.
	 */
	boolean changanEnabled;

	TextView titleView;// 标题文字

	Button menuButton;

	Button importButton;// 导入按钮
	Button cancelButton;// 取消按钮
	Button selectButton;// 选择全部

	FrameLayout adLayout;// 广告部分
	FrameLayout bottomLayout;// 底部菜单布局

	/**
	 * These three flags are read by matchesTypeFilter, and onStart sets all of them true.
	 */
	boolean txtEnabled;// 是否开启txt搜索
	boolean pdfEnabled;// 是否开启pdf搜索
	boolean epubEnabled;// 是否开启epub搜索

	/**
	 * -1 means that no row is selected; onCreate resets it to -1.
	 */
	int selectedPosition = -1;

	private int stateCode = 0;


	/**
	 * Runs at the end of onCreate, after the first loadDirectory, and sets the path label to
	 * rootPath.
	 */
	private void bindViews() {
		pathLayout = (LinearLayout) this.findViewById(R.id.bookcity_readfile_path_layout);
		pathView = (TextView) this.findViewById(R.id.bookcity_readfile_path);

		setPathText(rootPath);// 默认根目录
	}

	private void setPathText(String pathRoot) {
		// The null check is needed because loadDirectory calls this from onCreate before bindViews
		// has looked up pathView.
		if (pathView != null) {
			if (pathRoot != null) {
				pathView.setText(pathRoot);
			}
		}
	}

	/*
	 * 工具类，用来将字符串按照一定的分隔符拆分成一个字符串数组
	 */
	public static String[] splitString(String string, String otherString) {
		// One pass over string, where j counts how many separator characters have matched in a
		// row; a full match adds the text before the separator and moves lastPos past it.
		int lastPos = 0;
		Vector temp = new Vector();

		int ostrLen = string.length();
		int ustrLen = otherString.length();
		int j = 0;
		for (int i = 0; i < ostrLen; i++) {
			// A mismatch drops the partial match and starts over with the next character.
			if (string.charAt(i) == otherString.charAt(j)) {
				j++;
				if (j == ustrLen) {
					// 如果匹配到了
					temp.addElement(string.substring(lastPos, i - ustrLen + 1));
					lastPos = i + 1;
					j = 0;
				}
			} else {
				// 不匹配
				j = 0;
			}
		}

		// 最后将最后一部分加上去
		temp.addElement(string.substring(lastPos));

		String[] result = new String[temp.size()];
		int n = result.length;
		for (int i = 0; i < n; i++) {
			result[i] = (String) temp.elementAt(i);
		}
		return result;
	}

	/**
	 * 加载某个文件夹里面的文件夹到适配器
	 *
	 * @param fileList
	 *            List的实现
	 * @param currentIndex
	 *            开始插入的位置
	 */
	private int addLocalFiles(List fileList, int currentIndex) {
		// Adds rows only for entries that are not files, writing the parallel arrays from
		// currentIndex, and returns the next free index; loadDirectory passes that index on to
		// addFileEntry, so file rows come after folder rows.
		int index = currentIndex;
		for (File f : currentFiles) {
			/*
			 * 只处理文件夹，过滤条件：
			 * 1.不是隐藏文件
			 * 2.不是iyd格式
			 */
			if (!f.isFile()) {
				// Skips names that start with "." and, unless showIydFiles is set, names that end
				// with ".iyd".
				if (!(f.getName().endsWith(".iyd") && !showIydFiles)
						&& !f.getName().startsWith(".")) {
					// 如果不是iyd文件则在对应的位置加入文件名
					Map map = new HashMap();
					if (f.isFile()) {
						map.put("cxy_lietubiao", R.drawable.file);
						map.put("cxy_type", 1);
					} else {
						map.put("cxy_lietubiao", R.drawable.filefolder);
						map.put("cxy_type", 2);
					}
					map.put("cxy_text", f.getName());
					map.put("cxy_size", "");
					map.put("cxy_path", f.getPath());

					// loadDirectory sizes these arrays to currentFiles.length + 1, which leaves
					// room for the offset of 1 when a parent row is present.
					fileNames[index] = f.getName();
					filePaths[index] = f.getPath();
					isFileFlags[index] = f.isFile();
					index++;
					fileList.add(map);
				}
			}

		}
		return index;
	}

	/**
	 * 设置文件数据
	 */
	private int addFileEntry(List fileList, int currentIndex, File file) {
		// The "cxy_type" codes are 1 for a file and 2 for a folder; loadDirectory uses 0 for its
		// parent row.
		Map map = new HashMap();

		if (file.isFile()) {
			map.put("cxy_lietubiao", R.drawable.file);
			map.put("cxy_type", 1);
		} else {
			map.put("cxy_lietubiao", R.drawable.filefolder);
			map.put("cxy_type", 2);
		}
		map.put("cxy_text", file.getName());
		// -------------------计算文件大小控制在KB为单位，防止显示成超大
		String lastStr = "0KB";
		// Up to 1 MB the size shows in KB rounded up by one, so 500 bytes shows "1KB". Above 1 MB,
		// 1572864 bytes gives 1536 KB, which is 1 MB with 512 left over, 512*10/1024 = 5, so "1.5MB".
		if (file.length() <= (1024 * 1024)) {
			lastStr = ((file.length() / 1024) + 1) + "KB";
			map.put("cxy_size", lastStr);
		} else {
			lastStr = (file.length() / 1024 / 1024) + "."
					+ ((file.length() / 1024) % 1024) * 10 / 1024 + "MB";
			map.put("cxy_size", lastStr);
		}
		// -------------------------------
		map.put("cxy_path", file.getPath());

		// These entries go at the same index as the row added to fileList, so the arrays stay in
		// step with the list.
		fileNames[currentIndex] = file.getName();
		filePaths[currentIndex] = file.getPath();
		isFileFlags[currentIndex] = file.isFile();

		currentIndex++;
		fileList.add(map);
		return currentIndex;
	}

	/**
	 * 过滤对应的路径，得到需要的文件列表
	 *
	 * @param allFiles
	 *            从系统获取的未处理的文件列表
	 * @param isAddDirectory
	 *            是否加入文件夹
	 */
	private List filterFiles(File[] allFiles, boolean isAddDirectory) {
		List result = new ArrayList();
		// File.listFiles returns null for a path that is not a readable directory, and that case
		// yields an empty list.
		if (null == allFiles) {
			return result;
		}

		for (File file : allFiles) {
			if (file.isDirectory()) {
				if (isAddDirectory) {
					result.add(file);
				}
				continue;
			}
			try {
				// This takes the text after the last "."; a name without a dot makes lastIndexOf
				// return -1, so the whole lower-cased path is compared, for example
				// "/sdcard/readme", and it never equals an extension.
				String end = file.getPath().substring(
						file.getPath().lastIndexOf(".") + 1).toLowerCase();
				// The extensions are all different, so a matching file is added only once.
				for (String extension : bookExtensions) {
					if (extension.equals(end))
						result.add(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Dialog alertDialog;

	public static void showAlert(Context pContext, String title, String message) {
		// Kept in the static alertDialog; the OK button has no action beyond closing the dialog.
		alertDialog = new AlertDialog.Builder(pContext)
				.setTitle(title)
				.setMessage(new StringBuilder(String.valueOf(message)).append(
						"\n").toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}

	private void updateAdapter(List fileList) {
		// The first call creates the adapter and binds it to fileListView; later calls hand new
		// rows to that same adapter, so folder lists and search results share it.
		if (listAdapter == null) {
			listAdapter = new FileListAdapter(this, this, fileList);
			fileListView.setAdapter(listAdapter);
		} else {
			listAdapter.updateData(fileList);
		}
	}

	int importCount = 0;// 导入数量

	/**
	 * Compared exactly against the lower-cased extension in filterFiles.
	 */
	private final String[] bookExtensions = new String[] { "txt", "pdf",
			"epub" };

	/**
	 * 导入图书
	 *
	 * @param filePath
	 * @return 导入的数量
	 */
	final int importBooksFrom(String filePath) {
		// Walks filePath recursively, including subfolders through filterFiles(..., true). The
		// local importCount hides the field and is the value returned. For example, a folder
		// holding new a.txt, already shelved b.pdf and sub/c.epub (new) returns 2 and adds 1 to
		// existingCount.
		String path;
		File file;
		int importCount = 0;
		if (filePath == null)
			return importCount;
		file = new File(filePath);
		if (!file.isDirectory()) // 如果不存在或不是文件夹,
			return importCount;

		for (File child : (List<File>) filterFiles(file.listFiles(), true)) {
			path = child.getPath();
			if (child.isFile()) {
				if (bookExists(path))
					existingCount++;
				else {
					addBookRecord(path);
					importCount++;
				}
			} else if (child.isDirectory())
				importCount += importBooksFrom(path);
		}
		return importCount;
	}

	final void showImportResult() {

		progressDialog.dismiss();
		// 0 imports gives "already exist" when existingCount is above 0, and "none found"
		// otherwise. A positive count reloads rootPath, clears the search flags and resets
		// importCount.
		if (importCount == 0) {
			if (existingCount > 0)
				Toast.makeText(getApplicationContext(), "选择的文件已经存在",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), "没有找到任何本地书",
						Toast.LENGTH_SHORT).show();
		} else if (importCount > 0) {
			Toast.makeText(getApplicationContext(), "本次共导入" + importCount + "本书！",
					Toast.LENGTH_SHORT).show();
			loadDirectory(rootPath);
			searching = false;
			matchAll = false;
			importCount = 0;
		} else {
			Toast.makeText(getApplicationContext(), "图书已存在或文件过大！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 排序文件
	 */
	private void sortFiles() {
		// An in-place exchange sort by name, ignoring case, in O(n²) comparisons; for example,
		// {"b.txt","A.pdf"} becomes {"A.pdf","b.txt"}.
		for (int i = 0; i < currentFiles.length - 1; i++) {
			for (int j = i + 1; j < currentFiles.length; j++) {
				if (currentFiles[i].getName().compareToIgnoreCase(
						currentFiles[j].getName()) > 0) {
					File temp = currentFiles[i];
					currentFiles[i] = currentFiles[j];
					currentFiles[j] = temp;
				}
			}
		}
	}

	/**
	 * 开始在后台线程中搜索本地文件
	 *
	 * @param keyword
	 *            搜索关键字
	 */
	final void startSearch(String keyword) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		// searching must be true so that scanDirectory queues subfolders; the keyword is stored
		// before the thread starts, which lets the worker read it.
		searching = true;
		searchKeyword = keyword;
		progressDialog.show();
		try {
			new SearchThread(this).start();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取文件的父路径
	 *
	 * @param filePath
	 *            文件目录的路径
	 * @return 文件的父路径
	 */
	final String parentPath(String filePath) {
		// Strings of 0 or 1 characters, such as "/", are returned unchanged.
		if (filePath.length() <= 1)
			return filePath;
		else {
			int index = filePath.lastIndexOf("/");
			// A last "/" at index 0 or 1 gives the root: "/sdcard" becomes "/", while
			// "/sdcard/books" becomes "/sdcard".
			if (index < 2)
				filePath = "/";
			else
				filePath = filePath.substring(0, index);

			return new String(filePath);
		}
	}

	/**
	 * 利用扩展名过滤
	 */
	private boolean matchesFilter(String fileName) {
		// A plain endsWith test on the lower-cased name, with no "." required, so the entry "txt"
		// matches both "a.txt" and "atxt".
		boolean matched = false;
		String current;
		for (int i = 0; i < filterExtensions.length; i++) {
			current = fileName.toLowerCase();
			if (!current.endsWith(filterExtensions[i]))
				continue;
			matched = true;
			break;
		}
		return matched;
	}
	private boolean matchesTypeFilter(String fileName) {
		// Returns true on the first enabled extension that matches; when all three flags are
		// false, every name fails.
		boolean matched = false;
		String current;
		current = fileName.toLowerCase();
		if (txtEnabled) {
			if (current.endsWith(".txt"))
				return true;
		}
		if (pdfEnabled) {
			if (current.endsWith(".pdf")) {
				return true;
			}
		}
		if (epubEnabled) {
			if (current.endsWith(".epub")) {
				return true;
			}
		}
		return matched;
	}

	/**
	 * 加载指定路径的文件列表
	 *
	 * @param path
	 *            要加载的路径
	 */
	final void loadDirectory(String path) {
		// Rows are HashMaps with the keys "cxy_lietubiao", "cxy_text", "cxy_size", "cxy_type" and
		// "cxy_path"; the parent row ("上一级", type 0) is added only for paths longer than one
		// character, so "/" has none.
		int index = 0;
		List fileList;
		Map map;
		fileList = new ArrayList();
		map = new HashMap();

		setPathText(rootPath);// 设置显示路径
		if (path.length() > 1) // 返回上一级
		{
			map.put("cxy_lietubiao", R.drawable.folder);
			map.put("cxy_text", "上一级");
			map.put("cxy_size", "");
			map.put("cxy_type", 0);
			fileList.add(map);
			index = 1;
		}

		try {
			File file = new File(path);
			// An empty folder skips this block. A null listing throws here and is dropped by the
			// catch below, so in both cases the list keeps only the parent row, if any.
			if (file.listFiles().length > 0) // 如果当前文件夹下面有文件
			{
				currentFiles = file.listFiles(); // 获取当前路径下面的所有文件
				// The +1 leaves room for the parent row offset.
				filePaths = new String[currentFiles.length + 1];
				fileNames = new String[currentFiles.length + 1];
				isFileFlags = new boolean[currentFiles.length + 1];

				/*
				 * 对文件进行排序功能，利用文件的名字按升序进行排序
				 */
				sortFiles();
				// ----------------------
				int tempIndex = addLocalFiles(fileList, index);// 加入本地文件夹

				/**
				 * 对文件路径进行筛选算法 1.在不需要重命名的情况下 2.判断扩展名 3.将需要的文件加入到fileList中
				 */
				if (!renameMode) // 如果不是重命名模式
				{
					for (File f : currentFiles) {
						if (f.isFile()) {
							if (filterEnabled) {
								if (matchesFilter(f.getName())) // 如果该文件满足格式要求
								{
									tempIndex = addFileEntry(fileList, tempIndex, f);
								}
							} else {
								tempIndex = addFileEntry(fileList, tempIndex, f);
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		// The long-click listener is installed again on each load.
		updateAdapter(fileList);
		fileListView.setOnItemLongClickListener(new FileLongClickListener(this));

	}

	/**
	 * 将本地书的记录加入书架数据库
	 *
	 * @param filePath
	 *            书的路径
	 * @return 是否加入成功
	 */
	final boolean addBookRecord(String filePath) {
		// Prints the path only when the debug flag is on.
		if (AppConfig.DebugFlag.isEnabled()) {
			System.out.println("FileSelectedExplorer.addbook=" + filePath);
		}
		// Uses the title from BookInfo when parsing returns non-null, and the file name otherwise.
		BookInfo bookInfo = BookInfo.fromFile(filePath);
		boolean exists = bookExists(filePath);
		File file = new File(filePath);
		if (file.exists()) {
			String bookName;
			if (bookInfo != null)
				bookName = bookInfo.getTitle();
			else
				bookName = file.getName();
			// Inserts only when the file exists and is not yet on this user's shelf; only that
			// path returns true.
			if (!exists) {
				BookDatabase database = BookDatabase.getInstance(this);
				String sortId = database.getSortId(filePath);
				// The 15 values follow the column order of the INSERT below, with the current time
				// in milliseconds as the date and a pinyin form of the name for pyname.
				Object[] values = { UserInfo.newBookId(), bookName, "佚名", "本机",
						"1", filePath, String.valueOf(System.currentTimeMillis()),
						UserInfo.getUserId(), PinyinUtil.toPinyin(bookName, 100),
						"1", "", "", "", sortId, fileSize(filePath) };
				database.open();
				database.execute(
						"INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid,size) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						values);
				database.close();
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取文件大小，文件不存在时返回0
	 */
	private long fileSize(String filePath) {
		// A null path, an empty path or a missing file all give 0.
		if (filePath != null && !filePath.equals("")) {
			File file = new File(filePath);
			if (file.exists()) {
				return file.length();
			}
		}
		return 0L;
	}

	/**
	 * 判断当前用户的书架中是否已有该路径的书
	 */
	final boolean bookExists(String filePath) {
		// Starts as true and turns false only when no row matches both this url and the current
		// user id; the cursor and database are closed in both branches.
		boolean exists = true;
		String[] args = { filePath, UserInfo.getUserId() };
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cursor = database.query(
				"SELECT * FROM mybooks WHERE url=? and userid = ?;", args);
		if (cursor.moveToFirst()) {
			cursor.close();
			database.close();
		} else {
			cursor.close();
			database.close();
			exists = false;
		}
		return exists;
	}

	/**
	 * 将数据以重命名后的文件名写入当前目录
	 */
	void writeRenamedFile() {
		try {
			// The file goes into rootPath under the name typed into renameInput.
			File file = new File(rootPath + "/" + renameInput.getText().toString());
			FileOutputStream stream = new FileOutputStream(file);
			try {
				stream.write(fileData);
			} finally {
				stream.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 滚动显示对话框
	 */
	public void showWaitDialog(Context context, String title, String message) {
		try {
			// On the first call progressDialog is still null, and the try block absorbs that
			// failure.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		progressDialog = null;
		progressDialog = new WaitProgressDialog(this, context);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);

	}
	Handler messageHandler = new ExplorerHandler(this);


	String searchKeyword = "";// 搜索关键字
	private ListView bookListView = null;
	List searchResults = null;
	FileListAdapter resultAdapter = null;

	/**
	 * 搜索指定路径的文件列表
	 *
	 * @param path
	 *            开始搜索的路径
	 */

	void searchDirectory(String path) {
		// Breadth-first walk: the head folder is scanned, then removed, while scanDirectory adds
		// its subfolders at the tail.
		pendingDirs = new Vector();
		matchedFiles = new Vector();
		pendingDirs.add(path);
		// ----------------------准备搜索的文件
		try {
			while (pendingDirs.size() > 0) {
				scanDirectory(pendingDirs.elementAt(0).toString());
				pendingDirs.removeElementAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Message 1 is sent even when the loop stopped on an exception.
		sendMessageWhat(1);// 通知搜索完成
	}

	/**
	 * searching decides whether scanDirectory queues subfolders; matchAll lets every file pass the
	 * keyword test. Both are cleared after an import or an empty search.
	 */
	boolean searching = false;
	boolean matchAll = false;

	void scanDirectory(String path) {
		if (null == path)
			return;
		// The prefixes end with "/", so "/sys" itself is listed, but the subfolders it queues,
		// such as "/sys/class", are skipped when they are scanned.
		if (path.startsWith("/sys/") || path.startsWith("/etc/")
				|| path.startsWith("/system/") || path.startsWith("/dev/")
				|| path.startsWith("/proc/"))
			return;

		File file = null;
		File[] files;
		try {
			file = new File(path);

			if (file != null) {
				// A null listing throws here and the catch skips the folder.
				if (file.listFiles().length > 0) {
					files = file.listFiles();
					for (File f : files)// -------------就是获取每个文件
					{
						if (f.isFile()) {
							// A case-insensitive substring test; an empty keyword gives indexOf 0
							// and so matches every file.
							if (f.getName().toLowerCase().indexOf(
									searchKeyword.toLowerCase()) >= 0
									|| matchAll) {
								// Order of checks: the type checkboxes first, then the extension
								// list, and otherwise every matching file; both matchAll branches
								// add the same path.
								if (typeFilterEnabled) {
									if (matchesTypeFilter(f.getName())) {
										if (matchAll)
											matchedFiles.add(f.getPath());
										else
											matchedFiles.add(f.getPath());
									}
								}else if (filterEnabled) {
									// 如果该文件满足格式要求
									if (matchesFilter(f.getName())) {
										if (matchAll)
											matchedFiles.add(f.getPath());
										else
											matchedFiles.add(f.getPath());
									}
								} else {
									if (matchAll)
										matchedFiles.add(f.getPath());
									else
										matchedFiles.add(f.getPath());
								}
							}
						} else if (!f.getPath().endsWith(".iyd")) {
							if (!f.isFile() && searching)
								pendingDirs.add(f.getPath());
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	void sendMessageWhat(int parm) {
		// obtainMessage takes a message from the handler's pool and targets it at messageHandler.
		Message msg = messageHandler.obtainMessage();
		msg.what = parm;
		messageHandler.sendMessage(msg);
	}

	void buildResultList() {

		// Builds rows in the same shape as addFileEntry, including its size text, but does not
		// fill the parallel arrays.
		searchResults = new ArrayList();
		Map map;

		for (int i = 0; i < matchedFiles.size(); i++) {
			map = new HashMap();
			File file = new File(matchedFiles.elementAt(i).toString());

			if (file.isFile()) {
				map.put("cxy_lietubiao", R.drawable.file);
				map.put("cxy_type", 1);
			} else {
				map.put("cxy_lietubiao", R.drawable.filefolder);
				map.put("cxy_type", 2);
			}
			map.put("cxy_text", file.getName());
			// -------------------计算文件大小控制在KB为单位，防止显示成超大
			String lastStr = "0KB";
			// Same size text as addFileEntry: up to 1 MB in KB plus one, otherwise whole MB and
			// tenths of a MB.
			if (file.length() <= (1024 * 1024)) {
				lastStr = ((file.length() / 1024) + 1) + "KB";
				map.put("cxy_size", lastStr);
			} else {
				lastStr = (file.length() / 1024 / 1024) + "."
						+ ((file.length() / 1024) % 1024) * 10 / 1024 + "MB";
				map.put("cxy_size", lastStr);
			}
			// -------------------------------
			map.put("cxy_path", file.getPath());
			searchResults.add(map);
		}
		// No matches reloads rootPath, clears the search flags and shows a toast; otherwise the
		// search results replace the adapter's rows.
		if (searchResults.size() == 0){
			loadDirectory(rootPath);
			searching = false;
			matchAll = false;
			importCount = 0;
			Toast.makeText(getApplicationContext(), "没有搜索到本地图书。", Toast.LENGTH_SHORT)
					.show();
		}
		else {
			updateAdapter(searchResults);

		}

		// The dialog is dismissed on both paths.
		progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppConfig is set up and the activity is registered with ActivityTracker before
		// super.onCreate.
		AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);

		if (AppConfig.getInstance().fullScreenSetting.isEnabled()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.bookcity_readfile_main);
		/*
		 * 获取相关广告和菜单部分
		 */
		{
			adLayout = (FrameLayout) findViewById(R.id.ad);
			bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout);
		}

		// Opens shujia_new with a null "fileurl" extra and finishes this activity.
		findViewById(R.id.btnBack)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if (extras == null)
							extras = new Bundle();
						extras.putString("fileurl", null);
						intent.putExtras(extras);
						intent.setClass(ZLAndroidApplication.getInstance(),
								shujia_new.class);
						startActivityForResult(intent, 1);
						finish();

					}
				});
		bookListView = (ListView) findViewById(R.id.bookcity_readfile_listview);
		titleView = (TextView) findViewById(R.id.bookcity_readfile_title);
		titleView.setText("从本地导入图书");
		appContext = this;
		selectedPosition = -1;
		// Must run before any code that shows or dismisses progressDialog.
		showWaitDialog(this, "", "搜索中，请稍候……");

		extras = new Bundle();
		// Replaces the new Bundle with the intent extras; when they are null, the whole block
		// below is skipped and the fields keep their defaults.
		extras = this.getIntent().getExtras();
		if (extras != null) {
			iydFlag = extras.getString("iyd");

			if (iydFlag != null) {
				// Only the exact value ".iyd" turns on the listing of .iyd entries.
				if (iydFlag.equals(".iyd"))
					showIydFiles = true;
			}

			filterText = extras.getString("filter");

			String s2 = extras.getString("pathRoot");

			if (s2 != null)
				rootPath = s2;
			else
				rootPath = "/";

			String changanString = extras.getString("changan");

			if (filterText != null)
				filterEnabled = true;
			else// 是否开启文件过滤
				filterEnabled = false;
			typeFilterEnabled = false;

			if (changanString != null)
				changanEnabled = true;
			else
				changanEnabled = false;

			/**
			 * 这里处理搜索
			 */
			String searchString = extras.getString("search");
			searchInput = (EditText) this.findViewById(R.id.bookcity_readfile_txt_search);
			searchInput.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			searchInput.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable arg0) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
			});

			if (searchString != null) {
				LinearLayout frame = (LinearLayout) this.findViewById(R.id.searchLayout);
				frame.setVisibility(View.VISIBLE);

			} else {
				LinearLayout frame = (LinearLayout) this.findViewById(R.id.searchLayout);
				frame.setVisibility(View.GONE);
			}

			String s4 = extras.getString("rename");

			renameInput = (EditText) this.findViewById(R.id.bookcity_readfile_txt_rename);
			renameInput.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});

			// Rename mode needs both the "rename" extra and fileData set beforehand.
			if (s4 != null && fileData != null) {
				renameMode = true;
				LinearLayout frame = (LinearLayout) this.findViewById(R.id.renameLayout);
				frame.setVisibility(View.VISIBLE);
				renameInput.setText(s4);
			} else {
				renameMode = false;
				LinearLayout frame = (LinearLayout) this.findViewById(R.id.renameLayout);
				frame.setVisibility(View.GONE);
			}

			// ------------------------------

			String searchAllString = extras.getString("searchall");

			if (searchAllString != null) {
				if (searchAllString.equalsIgnoreCase("true"))
					searchAll = true;
			}

		}


		importButton = (Button) findViewById(R.id.bookcity_readfile_import);
		importButton.setOnClickListener(new ImportClickListener(this));

		selectButton = (Button) findViewById(R.id.bookcity_readfile_selectall);
		selectButton.setOnClickListener(new SelectAllClickListener(this));

		cancelButton = (Button) findViewById(R.id.bookcity_readfile_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		Button searchBtn=(Button)findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new SearchClickListener(this));

		//搜索类型快捷选择
		menuButton = (Button) findViewById(R.id.btnTypefilter);
		menuButton.setOnClickListener(new TypeFilterClickListener(this));

		fileListView = (ListView) this.findViewById(R.id.bookcity_readfile_listview);

		// Loads only when rootPath exists and shows a warning dialog otherwise; the import button
		// is enabled only when the adapter holds at least one file.
		File file = new File(rootPath);
		if (file.exists())
		{
			if (filterEnabled)
				filterExtensions = splitString(filterText, ",");
			loadDirectory(rootPath);
			if (listAdapter != null)
				importButton.setEnabled(listAdapter.getFileCount() != 0);
		} else {
			showAlert(appContext, "警告", "传入的文件路径" + rootPath + "不存在");
		}
		// Runs last, so the path label shows rootPath after loading.
		bindViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	boolean showIydFiles = false;
	String iydFlag = "";
	private String filterText = null;

	/*
	 * 这个是监听手机返回键的操作
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to the shelf with a null "fileurl" extra; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 如果按下的是返回按钮
		{
			Intent intent = new Intent();
			if (extras == null)
				extras = new Bundle();
			extras.putString("fileurl", null);
			intent.putExtras(extras);
			intent.setClass(ZLAndroidApplication.getInstance(),
					shujia_new.class);
			startActivityForResult(intent, 1);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The ad and bottom layouts are set up again on every resume.
		AppConfig.setupLayouts(this, adLayout, bottomLayout);
	}


	@Override
	public void onStart() {
		super.onStart();
		// On every start this clears searchAll and builds the search-all dialog, with all three
		// type boxes checked.
		searchAll = false;
		try {
			MenuDialog builder = new SearchAllDialog(
					this, this, R.layout.bookcity_menusearchall,
					R.style.MyDialog);
			TextView queding = (TextView) builder.findViewById(R.id.bookcity_menu_ok_textview);
			queding.setText("搜索全部");
			TextView welcome=(TextView)builder.findViewById(R.id.defaultWelcomeView);
			welcome.setText("开始自动扫描本地文件为您查找图书？");
			LinearLayout llCheckType=(LinearLayout)builder.findViewById(R.id.checkboxLayout);

			CheckBox checkTxt=(CheckBox)builder.findViewById(R.id.checkbox_dd);
			CheckBox checkPdf=(CheckBox)builder.findViewById(R.id.checkbox_vv);
			CheckBox checkEpub=(CheckBox)builder.findViewById(R.id.checkbox_zz);

			Button btnOk=(Button)builder.findViewById(R.id.btnOk);
			btnOk.setText("搜索");
			Button btnCancel=(Button)builder.findViewById(R.id.btnCancel);

			llCheckType.setVisibility(View.VISIBLE);
			// Type filtering is switched on here, before the user has answered the dialog.
			typeFilterEnabled=true;//开启类型过滤
			checkTxt.setChecked(true);
			checkPdf.setChecked(true);
			checkEpub.setChecked(true);
			txtEnabled=checkTxt.isChecked();
			pdfEnabled=checkPdf.isChecked();
			epubEnabled=checkEpub.isChecked();

			checkTxt.setOnCheckedChangeListener(new TxtCheckedListener(this));
			checkPdf.setOnCheckedChangeListener(new PdfCheckedListener(this));
			checkEpub.setOnCheckedChangeListener(new EpubCheckedListener(this));

			btnOk.setOnClickListener(new SearchConfirmListener(this,builder));
			btnCancel.setOnClickListener(new SearchCancelListener(this,builder));
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
