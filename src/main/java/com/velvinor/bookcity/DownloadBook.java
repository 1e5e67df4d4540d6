/*
 * Runs a small dialog-style activity that fetches a book's chapter pack, unpacks it into the
 * book's folder and records the result in the local database and on the shelf. onCreate reads the
 * intent extras and picks a starting step. showStep then shows one of five layouts and starts the
 * network request that step needs; listener classes and the shared handler move the flow on
 * through showStepOf and updateChapterDbOf. unpackDownloaded extracts the zip with unzipBook,
 * which marks each extracted chapter as downloaded in chapterlist. writeBookList then rebuilds
 * list.iyd2 from that table and from the chapter files actually on disk.
 */
package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.reader.android.fbreader.Reader;
import com.velvinor.reader.core.settings.ReaderSettings;
import com.velvinor.reader.zlibrary.core.config.ReaderConfig;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookInfo;
import com.velvinor.sunshinereader.logo.ChapterInfo;
import com.velvinor.sunshinereader.logo.ChapterListResponse;
import com.velvinor.sunshinereader.logo.ChapterSet;
import com.velvinor.sunshinereader.logo.ExtraInfo;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.NetRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadBook extends Activity 
{
	/**
	 * Request parameters copied from the intent extras in onCreate. In showStep(1) a non-null
	 * downloadUrl is checked before orderId, and orderId before chapterId.
	 */
	String bookId = null;
	String chapterId = null;
	String chapterName = null;
	String orderId = null;
	String orderFee = null;
	String downloadUrl = null;
	/**
	 * Read from the "hidecanval" extra. When true, step 5 writes the list, opens the reader
	 * straight away and finishes instead of waiting for a button.
	 */
	boolean hideCanvas;
	
	NetRequest bookDownloader;
	NetRequest zipDownloader;
	/**
	 * When true, step 3 sends the order or pay request at once instead of showing the chapter
	 * choice list.
	 */
	boolean needOrder;
	/**
	 * Checked in onActivityResult: when true, a successful result switches to the progress layout
	 * and posts message 8 to the handler.
	 */
	boolean orderPending;
	String pendingNote;
	BookInfo bookInfo;
	ExtraInfo extraInfo;
	
	ChapterSet chapterSet;
	/**
	 * Number of the step last passed to showStep. Nested calls such as showStep(1) calling
	 * showStep(4) leave it at the inner value.
	 */
	int step;
	
	Button startButton;
	
	LinearLayout startLayout;
	LinearLayout confirmLayout;
	LinearLayout progressLayout; 
	LinearLayout doneLayout;
	LinearLayout chapterLayout;
	
	Button readButton;
	Button shelfButton;
	Button deleteButton;	
	
	RadioGroup chapterRadioGroup;
	
	Button confirmButton;
	Button cancelButton;
	
	Button yesButton;
	Button noButton; 
	ProgressBar progressBar;
	
	Button stopButton;
	Button backButton;
	
	// data items
	TextView titleText;
	TextView sizeText;
	TextView progressText;
	TextView statusText;
	TextView chapterNameText;
	CheckBox checkBox;
	
	/**
	 * From the "updateChapter" extra. It forces step 0, and step 0 then asks for the chapter list
	 * rather than the book info.
	 */
	boolean updateChapter;
	
	/**
	 * Returned to the caller as the "isPayOk" extra by finishWithResult.
	 */
	boolean paid = false;
	
	/**
	 * Receives messages from both NetRequest objects built in onCreate, and progress message 6
	 * from unzipBook.
	 */
	Handler handler = new DownloadBookHandler(this);	
	
	/**
	 * Extracts every entry of zipFile into folder and returns how many files were written, or 0
	 * after any exception. vector keeps the path of each file created so far, so a failure can
	 * delete those files and set their chapters back to isdown 0.
	 */
	private int unzipBook(String zipFile, String folder)
	{
		
		int zipped = 0;
		ZipInputStream inZip = null;
		FileInputStream in = null;
		Vector vector = new Vector();
		try 
		{
			
			in = new FileInputStream(zipFile);
			inZip = new ZipInputStream(in);
			byte[] buffer = new byte[20480];
			ZipEntry zipEntry = null;
			boolean firstFolder = true;
			while((zipEntry = inZip.getNextEntry())!=null)
			{
				String filename = zipEntry.getName();
				Log.d("zip\u2026\u2026\u2026\u2026.....", "unzipping file: "+filename);
				if(zipEntry.isDirectory()) 
				{
					Log.d("zip\u2026\u2026\u2026\u2026.....", filename+"is a folder");
					// Directory entry names end with a slash; the last character is dropped before
					// the directory is made.
					filename = filename.substring(0, filename.length()-1);
					new File(folder).mkdirs();
					File f = new File(folder+File.separator+filename);
					// Canonical-path check so an entry such as "../x" cannot create anything
					// outside folder; such entries are logged and skipped.
					if(!isWithinFolder(folder, f))
					{
						Log.d("zip\u2026\u2026\u2026\u2026.....", "skipping entry outside folder: "+filename);
						continue;
					}
					f.mkdir();
					if(firstFolder)
					{
						firstFolder = false;
					}
					Log.d("zip\u2026\u2026\u2026\u2026.....", "mkdir "+folder+File.separator+filename);
				} 
				else 
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream stream = new DataOutputStream(baos);
					int numBytesRead = 0;
					
					new File(folder).mkdirs();
					// The extension after the last dot becomes .iyd2, so "12.txt" is stored as
					// "12.iyd2". Names whose only dot is the first character keep their name.
					int i = filename.lastIndexOf('.');
					if(i>0)
						filename = filename.substring(0, i)+".iyd2";
					File f = new File(folder+File.separator+filename);
					if(!isWithinFolder(folder, f))
					{
						Log.d("zip\u2026\u2026\u2026\u2026.....", "skipping entry outside folder: "+filename);
						continue;
					}
					f.createNewFile();
					vector.add(folder+File.separator+filename);

					FileOutputStream fileoutput = new FileOutputStream(f);
					try {

					// The whole entry is collected in memory and written to the file in one call
					// after the loop. The transform runs on the read buffer for every file except
					// the three listed, before the bytes are copied.
					while ((numBytesRead = inZip.read(buffer)) != -1) 
					{
						if(!filename.endsWith("bookinfo.iyd2")) //不处理以下文件，勿加密
						if(!filename.endsWith("list.iyd2")) //不处理以下文件，勿加密
						if(!filename.endsWith("chapters.iyd2")) //不处理以下文件，勿加密
							ByteTransform.transform(buffer, 0L);
						stream.write(buffer, 0, numBytesRead);
					}

					fileoutput.write(baos.toByteArray());
					fileoutput.flush();
					} finally {
						fileoutput.close();
					}
					stream.close();
					baos.close();
					
					// The chapter id is the name before the first dot: "12.iyd2" gives "12" and
					// "a.b.iyd2" gives "a". That row is marked downloaded (isdown 1).
					int j = filename.indexOf(".");
					if(j > -1)
						filename = filename.substring(0, j);
					updateDownloadState(filename, "1");
					zipped++;
					// Sends the running count as both arg1 and arg2 so the handler can show
					// unpacking progress.
					handler.obtainMessage(6, zipped, zipped).sendToTarget();
				}
			}
			
			inZip.close();
			in.close();
		} 
		catch (Exception ee)
		{
			ee.printStackTrace();
			zipped = 0;
			for( int i = 0 ; i <vector.size() ; i++ )
			{
				File delF = new File((String)vector.elementAt(i));
				delF.delete();
				int k = delF.getName().indexOf(".");
				if(k > -1)
					updateDownloadState(delF.getName().substring(0, k), "0");
				else
					updateDownloadState(delF.getName(), "0");
			}
		}
		finally
		{
			if(inZip != null) try {inZip.close();} catch (IOException e) {e.printStackTrace();}
			if(in != null) try {in.close();} catch (IOException e) {e.printStackTrace();}
		}
		return zipped;
	}
	
	/**
	 * Compares canonical paths. A separator is added to the base before the prefix test, so
	 * "/books/7.iyd2" is not treated as lying inside "/books/7.iyd". The base folder itself also
	 * counts as inside.
	 */
	private static boolean isWithinFolder(String folder, File f) throws IOException
	{
		String base = new File(folder).getCanonicalPath();
		String path = f.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	/**
	 * Reads the shelf row (sortid 1) for this book and user. Returns null when there is none,
	 * which onCreate uses to start at step 0.
	 */
	private BookInfo loadBookInfo(String bookId){
		BookInfo bookInfo = null;
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;", args);
		if(cursor.moveToFirst())
		{
			bookInfo = new BookInfo();
			bookInfo.bookId = cursor.getString(cursor.getColumnIndex("bookid"));
			bookInfo.bookName = cursor.getString(cursor.getColumnIndex("bookname"));
			bookInfo.author = cursor.getString(cursor.getColumnIndex("bookauthor"));
			bookInfo.status = cursor.getString(cursor.getColumnIndex("bookstatus"));
			bookInfo.starLevel = cursor.getInt(cursor.getColumnIndex("starlevel"));
		}
		cursor.close();
		db.close();
		return bookInfo;
	}
	
	private void bindViews(){
		checkBox = (CheckBox)findViewById(R.id.completeCheck);
		// The completion check box is hidden here; step 3 only clears it.
		checkBox.setVisibility(View.GONE);
		startLayout = (LinearLayout)findViewById(R.id.innerLayout1);
		
		startButton = (Button)findViewById(R.id.button1);
		
		confirmLayout = (LinearLayout)findViewById(R.id.innerLayout2);
		
		yesButton = (Button)findViewById(R.id.button1b);
		noButton = (Button)findViewById(R.id.button2b);
		chapterLayout = (LinearLayout)findViewById(R.id.radioContainer);
		
		confirmButton = (Button)findViewById(R.id.buttonA);
		cancelButton = (Button)findViewById(R.id.buttonB);
		chapterRadioGroup = (RadioGroup)findViewById(R.id.chapterGroup);
		
		progressLayout = (LinearLayout)findViewById(R.id.innerLayout3);
		stopButton = (Button)findViewById(R.id.button1c);
		backButton = (Button)findViewById(R.id.button2c);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		doneLayout = (LinearLayout)findViewById(R.id.innerLayout4);
		readButton = (Button)findViewById(R.id.button1d);
		shelfButton = (Button)findViewById(R.id.button2d);
		deleteButton = (Button)findViewById(R.id.button3d);
		
		titleText = (TextView)findViewById(R.id.title);
		sizeText = (TextView)findViewById(R.id.bookSize);	
		progressText = (TextView)findViewById(R.id.percent);
		statusText = (TextView)findViewById(R.id.status);
		chapterNameText = (TextView)findViewById(R.id.chapterName);
		
	}
	
	/**
	 * Hides all five layouts, records the step and shows the one for i. Steps 1 and 3 may call
	 * showStep(4) themselves, so the progress layout replaces theirs before their request is sent.
	 */
	private void showStep(int i){
		System.out.println("Step-"+i);
		startLayout.setVisibility(View.GONE);
		confirmLayout.setVisibility(View.GONE);
		chapterLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		doneLayout.setVisibility(View.GONE);
		
		step = i;
		
		switch(i){
			case 0:
			{/**第0步*/
				startLayout.setVisibility(View.VISIBLE);
				if (updateChapter)
					bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.chapterListRequest(bookId, 0, 99999), 0);
				else
					bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.bookInfoRequest(bookId), 7);
				startButton.setOnClickListener(new StepZeroClickListener(this));
			}
			break;
			case 1:
			{/**第一步*/
				startLayout.setVisibility(View.VISIBLE);
				if(downloadUrl!=null)
				{
					showStep(4);
					zipDownloader.request(downloadUrl, 4, AppConfig.bookDir+bookId+".iyd"+"/zip");
					break;
				}
				
				if(orderId!=null)
				{
					showStep(3);
					break;
				}
				
				// With no chapter given, the pack after the last downloaded chapter is used, or
				// "0" when nothing is downloaded. chapterId is then non-null, so the download
				// below always starts.
				if(chapterId==null)
				{
					chapterId = ""+getNextPackOrder();
				}
				if(chapterId!=null)
				{
					showStep(4);
					// The request also lists the chapters of this pack that already have files, in
					// the "_"-joined form built by buildPackChapterNames.
					zipDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.downloadChapterRequest(bookId, chapterId, buildPackChapterNames(chapterId)), 4, AppConfig.bookDir+bookId+".iyd"+"/zip");
				}
				startButton.setOnClickListener(new StepOneClickListener(this));
			}
			break;
			case 2:
			{/**第二步*/
				confirmLayout.setVisibility(View.VISIBLE);
				yesButton.setOnClickListener(new PayTypeSecondClickListener(this));
				noButton.setOnClickListener(new PayTypeThirdClickListener(this));
			}
			break;
			case 3:
			{/**第三步*/
				if(needOrder)
				{
					showStep(4);
					if (orderId != null)
						bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.orderRequest(orderId), 3);
					else
						bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.payRequest(chapterSet.chapters[0].name), 3);
				}
				else
				{
					checkBox.setChecked(false);
					chapterLayout.setVisibility(View.VISIBLE);
					// A known order shows a single choice labelled with its fee. Otherwise there
					// is one radio button per chapter in chapterSet, each with its array index as
					// its id, so check(0) selects the first.
					if(orderId!=null)
					{
						RadioButton rb = new RadioButton(this);
						rb.setText(orderFee);
						rb.setId(0);
						chapterRadioGroup.addView(rb);
						chapterNameText.setText(orderFee);
					}
					else
						for( int j = 0; j < chapterSet.chapters.length; j++ )
						{
							RadioButton rb = new RadioButton(this);
							rb.setText(chapterSet.chapters[j].orderId);
							rb.setId(j);
							chapterRadioGroup.addView(rb);
						}
					chapterRadioGroup.check(0);
					confirmButton.setOnClickListener(new PayTypeFourthClickListener(this));
					cancelButton.setOnClickListener(new ChoiceCancelClickListener(this));
				}
			}
			break;
			case 4:
			{/**第四步*/
				progressLayout.setVisibility(View.VISIBLE);
				progressText.setText("正在下载(0%)");
				stopButton.setEnabled(false);
				stopButton.setOnClickListener(new StopDownloadClickListener(this));
				backButton.setOnClickListener(new DownloadBackClickListener(this));
			}
			break;
			case 5:
			{/**第五步*/
				doneLayout.setVisibility(View.VISIBLE);
				if(hideCanvas)
				{	
					deleteButton.setVisibility(View.GONE);
					readButton.setVisibility(View.GONE);
					// Forces the reader to reload its settings before it opens the book folder, so
					// it picks up the new list file.
					if(bookInfo !=null){
						writeBookList(this.bookId, this.bookInfo.bookName, this.bookInfo.author);
						try {
							ReaderSettings reader = ReaderConfig.getInstance();
							if(reader!=null)
								reader.reloadRequired = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						openReader(AppConfig.bookDir+bookId+".iyd"+"/", this.bookInfo.bookName, this.chapterName);
					}
					this.finishWithResult();
				}
				
				// Also runs after finishWithResult in the hideCanvas branch above, because
				// execution carries on to the end of this case.
				if(bookInfo != null){
					writeBookList(this.bookId, this.bookInfo.bookName, this.bookInfo.author);
				}
				readButton.setOnClickListener(new ReadClickListener(this));
				shelfButton.setOnClickListener(new KeepOnShelfClickListener(this));
				deleteButton.setOnClickListener(new DeleteBookClickListener(this));
			}
			break;
		}
	}
	
	/**
	 * Static package-level bridges, so other classes in this package can reach these private
	 * methods of a given instance.
	 */
	static void showStepOf(DownloadBook book, int i) {
		book.showStep(i);
	}
	
	static void updateChapterDbOf(DownloadBook book, byte[] chapterData) {
		book.updateChapterDb(chapterData);
	}
	
	/**
	 * 插入一条章节信息
	 * @param chapterInfo
	 */
	private void insertChapter(ChapterInfo chapterInfo){
		if(chapterInfo==null) return;
		String[] args = new String[]
		{
				bookId,
				chapterInfo.chapterId,
				""+chapterInfo.order,
				chapterInfo.name,
				""+chapterInfo.isDown,
				""+chapterInfo.isFree,
				""+chapterInfo.packOrder,
				""+chapterInfo.fee,
				UserInfo.getUserId()
        };
		BookDatabase.getInstance(this).execute("INSERT INTO chapterlist(bookid,chapterid,orderid,name,isdown,isfree,packorder,fee,userid) VALUES(?,?,?,?,?,?,?,?,?);", args);
	}
	
	/**
	 * 将章节文件中的章节列表写入printWriter
	 * @param printWriter
	 * @param chapterFile
	 */
	private void writeChapterList(PrintWriter printWriter,String chapterFile){
		// Writes one "cId|cName|true" line for each object in the JSON array in chapterFile, the
		// same line format writeBookList uses for database rows. It returns silently if the writer
		// is null or the file is missing, and logs JSON errors.
		if(printWriter==null) return;
		if(chapterFile==null) return ;
		File f = new File(chapterFile);
		if(!f.exists()) return;
		String s = readFileText(chapterFile);
		try {
			JSONArray ja = new JSONArray(s);
			for(int i = 0;i<ja.length();i++){
				printWriter.println(ja.getJSONObject(i).getString("cId")+"|"+ja.getJSONObject(i).getString("cName")+"|"+"true");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes the bytes with the platform default charset, parses them as a chapter list and
	 * replaces the stored chapters. Empty or null input and unparsable lists leave the table
	 * untouched.
	 */
	private void updateChapterDb(byte[] chapterData){
		
		if(chapterData == null || chapterData.length == 0)
			return;
		
		ChapterListResponse clist;
		
			clist = BookCityApi.parseChapterList(new String(chapterData));
		
			if(clist!=null&&clist.chapters!=null)
			{
				System.out.println("update db start "+System.currentTimeMillis());
				updateChapters(clist.chapters);
				System.out.println("update db end "+System.currentTimeMillis());
			}
			else
			{
				System.out.println("clist = null,clist.chapter = null");
			}
		
			
	}
	
	/**
	 * Deletes every chapterlist row for this book and user and inserts the new list in one
	 * transaction. isdown is recomputed from whether each chapter's .iyd2 file exists, not taken
	 * from the server data.
	 */
	private void updateChapters(ChapterInfo chapterList[]){
		int i;
		
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		db.beginTransaction();
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		try
		{
			if(chapterList==null||chapterList.length==0) return;
			db.execute("DELETE FROM chapterlist WHERE bookid=? and userid=?;", args);
			for( i = 0 ; i < chapterList.length ; i++ )
			{
				boolean isDown = isFileNonEmpty(AppConfig.bookDir+bookId+".iyd"+"/"+chapterList[i].chapterId+".iyd2");
				if(isDown)
					chapterList[i].isDown = 1;
				else
					chapterList[i].isDown = 0;
				insertChapter(chapterList[i]);
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		
	}

	/**
	 * 写入书籍列表文件
	 */
	final boolean writeBookList(String bookId,String name,String author){
		boolean readable = false;
		File f;
		if (bookInfo != null) {
		long l = System.currentTimeMillis();
		String bookListFile = AppConfig.bookDir+bookId+".iyd"+"/list.iyd2";
		f = new File(bookListFile);
		Vector tempV = new Vector();
		if(f.exists())
			f.delete();
		
		// Creates the book folder, the part of the path before the last slash, so the writer can
		// create the file.
		String djfksdka = bookListFile.substring(0, bookListFile.lastIndexOf("/"));
		new File(djfksdka).mkdirs();
		
		OutputStreamWriter o = null;
		try {
			o = new OutputStreamWriter(new FileOutputStream(bookListFile,true));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(o);
			pw.println(bookId);
			pw.println(name);
			pw.println(author);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		BookDatabase db;
		db = BookDatabase.getInstance(this);
		
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		db.open();
		Cursor cursor = db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid DESC;", args);
		// The first row has the highest orderid. The end flag is true only when that last chapter
		// is neither marked downloaded nor present on disk.
		if(cursor.moveToNext())
		{
			boolean loadEnd = cursor.getInt(cursor.getColumnIndex("isdown"))==0?true:false;
			String chapterId = cursor.getString(cursor.getColumnIndex("chapterid"));
			
			String lastChapter = bookInfo.status;
						
			loadEnd = loadEnd&&(!isFileNonEmpty(AppConfig.bookDir+bookId+".iyd"+"/"+chapterId+".iyd2"));

			pw.println(loadEnd);
			pw.println(lastChapter);
		}
		else
		{
			pw.println("false");
			pw.println("未知");
			// With no chapter rows in the database, the chapter lines come from chapters.iyd2 if
			// that file exists.
			writeChapterList(pw, AppConfig.bookDir+bookId+".iyd"+"/chapters.iyd2");
		}
		cursor.close();
			cursor = db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;", args);
		while(cursor.moveToNext())
		{
			boolean isOk = cursor.getInt(cursor.getColumnIndex("isdown"))==0?false:true;
			String chapterId = cursor.getString(cursor.getColumnIndex("chapterid"));
			// A row marked downloaded whose file is missing is written as false and collected in
			// tempV; after writing, those rows are set back to isdown 0.
			if(isOk && (!isFileNonEmpty(AppConfig.bookDir+bookId+".iyd"+"/"+chapterId+".iyd2")))
			{
				tempV.add(chapterId);
				isOk = false;
			}
			else
			{
				if(isOk)
				readable = true;
			}
			pw.println(cursor.getString(2)+"|"+cursor.getString(4)+"|"+isOk);
			
		}
		cursor.close();
		db.close();
		// checkError or a failing close marks the write as failed. The user is then told to free
		// storage, and the book is reported as unreadable.
		boolean writeFailed = pw.checkError();
		if(o!=null) try {
			o.close();
		} catch (IOException e) {
			e.printStackTrace();
			writeFailed = true;
		}
		try {
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
			writeFailed = true;
		}
		if(writeFailed) {
			readable = false;
			Toast.makeText(this, "由于您的存储卡空间不足，暂时无法阅读图书。请清理存储卡后重试。", Toast.LENGTH_LONG).show();
		}
		
		for( int i = 0 ; i < tempV.size() ; i++ )
		{
			updateDownloadState(tempV.elementAt(i).toString(), "0");
		}
		}
		return readable;
	}
	
	/**
	 * 构造章节ID字符串，以"-"分隔
	 * @param order
	 * @return
	 */
	private String buildChapterNames(int order){
		int counter = 0;
		int unDbCount = 0;
		String chapterNames = "";
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;", args);
		while(cursor.moveToNext()&&unDbCount<100&&counter < 100)
		{
			int chapterOrder = cursor.getInt(3);
			int isdown = cursor.getInt(5);
			if(chapterOrder>=order)
			if(isdown==1)
			{
				chapterNames = (counter==0)?(chapterNames+cursor.getString(2)):(chapterNames+"-"+cursor.getString(2));
				counter++;
			}
			else
			{
				unDbCount++;
			}
		}
		cursor.close();
		db.close();
		return chapterNames;
	}
	
	/**
	 * 根据章节包的号PACK ORDER 构造已有章节文件的章节ID字符串，以“_”分隔
	 * @param packOrder
	 * @return
	 */
	private String buildPackChapterNames(String packOrder){
		String s = "";
		String[] args = new String[]{bookId,packOrder,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT * FROM chapterlist WHERE bookid=? and packorder=? and userid=?;", args);
		while(cursor.moveToNext())
		{
			String chapterOrder = cursor.getString(2);
			if(hasChapterFile(chapterOrder))
			{
				s = s+chapterOrder+"_";
			}
		}
		cursor.close();
		db.close();
		if(!s.equals(""))
		{
			s = s.substring(0, s.length()-1);
		}
		System.out.println("s: "+s);
		return s;
	}
	
	/**
	 * Only when no chapter rows exist for this book and user, it requests both the chapter list
	 * and the chapter info.
	 */
	private void downloadChapterIfMissing(){
		if(!hasChapters(bookId))
		{
			System.out.println("download chapter."+bookId);
			bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.chapterListRequest(bookId, 0, 99999), 9);
			bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.chapterInfoRequest(bookId), 10);
		}
	}
	
	/**
	 * Matches on chapter id and user only, not on book id.
	 */
	private void updateDownloadState(String chapterId,String isdown){
		String[] args = new String[]{isdown, chapterId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		db.execute("UPDATE chapterlist SET isdown=? WHERE chapterid=? and userid =?;", args);
		db.close();
	}
	
	/**
	 * 打开阅读器程序
	 * @param url
	 * @param bookName
	 * @param chapterName
	 */
	final void openReader(String url,String bookName,String chapterName) 
	{
		System.out.println("DownloadBook.readbook");
		System.out.println("path = "+url);
		System.out.println("name = "+bookName);
		System.out.println("chaptername = "+chapterName);

		addToShelf();
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, Reader.class);
		
		if (url != null) {
	        touchBookDate();
			intent.setAction(Intent.ACTION_VIEW);
			Bundle b = new Bundle();
			b.putString("bookname", bookName);
			b.putString("origin", "interior");
			if(chapterName != null)
				b.putString("tocTitle", chapterName);
			intent.putExtras(b);	
			intent.setData(Uri.parse(url));
		}
		startActivity(intent);
	}
	
	/**
	 * 获取最后一个已下载章节之后的章节所在的包序号，没有则为0
	 * @return
	 */
	private int getNextPackOrder(){
		int lastOrder = -1;
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT orderid FROM chapterlist WHERE bookid=? and isdown = 1 and userid=? ORDER BY orderid DESC;", args);
		if(cursor.moveToFirst())
		{
			lastOrder = cursor.getInt(cursor.getColumnIndex("orderid"));
		}
		
		cursor.close();
		int maxPackOrder = 0;
		if(lastOrder!=-1)
		{
			cursor = db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? and orderid>? ORDER BY orderid;", new String[]{bookId,UserInfo.getUserId(),""+lastOrder});
			if(cursor.moveToFirst())
			{
				maxPackOrder = cursor.getInt(cursor.getColumnIndex("packorder"));
			}
			cursor.close();
		}
		db.close();
		return maxPackOrder;
	}
	
	/**
	 * 查看当前章节是否有对于章节文件
	 * @param chapterId
	 * @return
	 */
	private boolean hasChapterFile(String chapterId){
		return new File(AppConfig.bookDir+bookId+".iyd"+"/"+chapterId+".iyd2").exists();
	}
	
	/**
	 * 查出章节序号，并构造从该序号起的章节ID字符串
	 */
	final String getOrderForChapter(String chapterId){
		int order = -1;
		String[] args = new String[]{chapterId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT * FROM chapterlist WHERE chapterid=? and userid=?;", args);
		if(cursor.moveToFirst())
		{
			order = cursor.getInt(cursor.getColumnIndex("orderid"));
		}
		cursor.close();
		db.close();
		
		return (order!=-1)?buildChapterNames(order):"";
	}
	/**
	 * 解压已下载的章节包，成功后加入书架并删除压缩包
	 */
	final boolean unpackDownloaded(){
		boolean result;
		int count = 0;
		File f = null;
		try
		{
			count = unzipBook(AppConfig.bookDir+bookId+".iyd"+"/zip", AppConfig.bookDir+bookId+".iyd"+"/");
			result = (count>0);
			if(result)
			{
				addToShelf();
				touchBookDate();
				f = new File(AppConfig.bookDir+bookId+".iyd"+"/zip");
			}
		}
		catch(Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		finally
		{
			if(f != null && f.exists())
				f.delete();
		}
		return result;
	}

	private void touchBookDate() {
        String[] args = new String[]{""+System.currentTimeMillis(),bookId,UserInfo.getUserId()};
        BookDatabase db = BookDatabase.getInstance(this);
        db.open();
        db.execute("UPDATE mybooks SET date=? where bookid=? and userid=?;", args);
        db.close();
    }
	
	/**
	 * 检查书籍是否在书籍列表里
	 * @param bookId
	 * @return
	 */
	final boolean isBookOnShelf(String bookId){
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;", args);
		if(cursor.moveToFirst())
		{
			cursor.close();
			db.close();
			return true;
		}
		else
		{
			cursor.close();
			db.close();
			return false;
		}
	}
	
	/**
	 * Inserts a shelf row only when the book is absent and bookInfo is known. The 14 values line
	 * up with the column list, with isread "0", sortid "1" and the cover path stored in
	 * lastchapter.
	 */
	private void addToShelf(){
		if(!isBookOnShelf(bookId)&&bookInfo!=null)
		{
			Object[] args = new Object[]{bookInfo.bookId,bookInfo.bookName,bookInfo.author,bookInfo.status,""+bookInfo.starLevel,AppConfig.bookDir+bookId+".iyd"+"/",Long.valueOf(System.currentTimeMillis()).toString(),UserInfo.getUserId(),PinyinUtil.shortName(bookInfo.bookName,100),""+0,bookInfo.category,bookInfo.categoryId,"/"+CoverFiles.getInstance(this).toPinyin(bookInfo.previewUrl),"1"};
			BookDatabase db;
			db = BookDatabase.getInstance(this);
			db.open();
			db.execute("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", args);
			db.close();
		}
	}
	
	/**
	 * 书籍是否包含最新目录
	 * @param bookId
	 * @return
	 */
	private boolean hasChapters(String bookId){
		String[] args = new String[]{bookId,UserInfo.getUserId()};
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;", args);
		if(cursor.moveToFirst())
		{
			cursor.close();
			db.close();
			return true;
		}
		else
		{
			cursor.close();
			db.close();
			return false;
		}
	}
	
	/**
	 * Cancels both pending network requests, returns result code 1 with the pay flag, and requests
	 * the chapter list if it is missing, before closing.
	 */
	final void finishWithResult(){
			zipDownloader.cancel();
			bookDownloader.cancel();
		Intent intent = new Intent();
		intent.putExtra("isPayOk", paid);
		setResult(1, intent);
		this.downloadChapterIfMissing();
		finish();
	}
	
	/**
	 * 文件夹或文件是否非空
	 * @param path
	 * @return
	 */
	private boolean isFileNonEmpty(String path){
		File f = new File(path);
		if(f.isDirectory())
		{
			String[] s = f.list();
			if(s!=null&&s.length>1)
				return true;
			else
				return false;
		}
		else
		{
			return f.exists();
		}
	}
	
	/**
	 * 读取纯文本文件
	 * @param path
	 * @return
	 */
	private String readFileText(String path){
		String s = null;
		File f = new File(path);
		if(f.exists())
		{
			byte[] temp = new byte[(int) f.length()];
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(f);
				inputStream.read(temp);
				inputStream.close();
			} catch (Exception e) {			
				e.printStackTrace();
				return s;
			}
			s = new String(temp);
		}
		return s;
	}
	
	private boolean isWifiConnected() {		
		ConnectivityManager mgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = mgr.getActiveNetworkInfo();
		if(ni != null && ni.isAvailable()) {
			if(ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;					
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{ 
		System.out.println("resultCode:"+resultCode);
		// Ignores every result except RESULT_OK. It then continues an order that is waiting, or
		// downloads from the chosen chapter, or sends the order request, or sends the pay request,
		// in that order of preference.
		if(resultCode ==  Activity.RESULT_OK) 
		{
				int selectId = chapterRadioGroup.getCheckedRadioButtonId();
				System.out.println("select "+selectId);
				
				if(orderPending)
				{
					showStep(4);
					handler.obtainMessage(8).sendToTarget();
				}
				else
				{
					if(chapterId!=null)
					{
						zipDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.downloadChapterRequest(bookId, chapterId, getOrderForChapter(chapterId)), 4, AppConfig.bookDir+bookId+".iyd"+"/zip");
					}else if(orderId!=null){
						bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.orderRequest(orderId), 3);
					}
					else
					{
						bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6", BookCityApi.payRequest(chapterSet.chapters[0].name), 3);
					}
				}
		}  
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Keeps the dialog at 90% of the display width after rotation, as onCreate sets it.
	        Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.width = (int) (display.getWidth() * 0.9);
            this.getWindow().setAttributes(attributes);
            this.getWindow().setGravity(Gravity.CENTER);
   }
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		System.out.println("DownloadBook:"+this);
		// AppConfig is set up before anything builds paths from AppConfig.bookDir.
		AppConfig.init(this);
		ActivityTracker.register(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloadbook);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
		attributes.width = (int) (display.getWidth() * 0.9);
		this.getWindow().setAttributes(attributes);
		this.getWindow().setGravity(Gravity.CENTER);
		Bundle params = getIntent().getExtras();

		bookDownloader = new NetRequest(this, handler);
		zipDownloader = new NetRequest(this, handler, 1);
		
		bindViews();
                
		bookId = params.getString("bookid");
		chapterId = params.getString("chapterid");
		chapterName = params.getString("chaptername");
		orderId = params.getString("orderId");
		orderFee = params.getString("orderFee");
		downloadUrl = params.getString("url");
		
		// Warns about data use for whole-book downloads (order, fee or direct url) when the active
		// network is not Wi-Fi.
		if((orderId!=null||orderFee!=null||downloadUrl !=null)&&(!isWifiConnected()))
        {
	        Toast.makeText(this, "下载全本图书会产生较多流量，建议您使用wlan下载。", Toast.LENGTH_LONG).show();
        }
		hideCanvas = params.getBoolean("hidecanval", false);
		updateChapter = params.getBoolean("updateChapter", false);
		needOrder = false;
		orderPending = false;

		bookInfo = (BookInfo) params.getSerializable("bookinfo");
		if (bookInfo == null)
			bookInfo = loadBookInfo(bookId);
		// A known book that needs no chapter refresh starts downloading at step 1; otherwise step
		// 0 fetches book info or the chapter list first.
		if ((bookInfo != null) && (!updateChapter))
			step = 1;
		else
			step = 0;
		showStep(step);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event)
  {
          // Back is always consumed; it closes the dialog only while the back button is enabled,
          // so it does nothing while that button is disabled.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
          	if (backButton.isEnabled())
          		finishWithResult();
          } 
          else 
          {
                  return super.onKeyDown(keyCode, event);
          }
          return true;
  }
	
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
