/*
 * Runs a queue of book downloads as an Android service. onStart adds the intent's book and URL to
 * taskList and, when no queued item is still pending, calls startNextTask, which moves
 * currentIndex on, adds the shelf row and starts the downloader on the item's zip path. The
 * post-download steps are reached through the static call* bridges: finishDownload extracts the
 * zip and updates the database, writeBookListFile builds the book's list file, and
 * removeBookRecord drops the shelf row. These steps share storageDir, the per-user database rows
 * and the counters. Progress goes to one reused notification and to DOWNLOAD_RECEIVER broadcasts;
 * after the last item the notification becomes a summary and the service stops itself.
 */
package com.miverel.notificationmanager;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.BookShelfManager;
import com.miverel.bookcity.PinyinHelper;
import com.miverel.bookcity.BitmapLoader;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.sunshinereader.logo.Book;
import com.miverel.user.ToastUtil;
import com.miverel.user.UserSession;
import com.miverel.util.net.HttpRequester;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class DownLoadService extends Service
{
	Notification notification;
	NotificationHelper notifier=null;

	/**
	 * Holds DownloadItem entries in arrival order; enqueueTask creates it on first use, and
	 * getTaskList hands out this same list object.
	 */
	List taskList=null;
	/**
	 * Each book has its own directory, storageDir+bookId+".miverel/", which holds the downloaded
	 * zip, the extracted entries and list.txt.
	 */
	final String storageDir=AppEnvironment.getRootDir()+"/BeldeRix/.books/";	
	/**
	 * totalCount grows with each accepted task and shrinks when a waiting task is cancelled; it
	 * and finishedCount make up the "(第n本/共m本)" notification text.
	 */
	int totalCount=0;
	int finishedCount=0;
	int failedCount=0;
	/**
	 * Index of the item being downloaded; startNextTask increments it first, so a value at or past
	 * taskList.size() means the queue has run out.
	 */
	int currentIndex=0;
	
	int zipCount=0;
	/**
	 * Set in onCreate and cleared in onDestroy, so isRunning and getInstance reflect whether a
	 * service object is alive.
	 */
	private static DownLoadService instance=null;
	private HttpRequester downloader=null;
	/**
	 * Passed to the downloader in onCreate; unzipFile also posts extraction progress to it.
	 */
	Handler handler=new ProgressHandler(this);

	/**
	 * 取得压缩包条目在目标目录下对应的文件，条目不在目标目录内时抛出异常
	 * @param dirName
	 * @param entryName
	 */
	private static File resolveEntry(String dirName,String entryName) throws IOException
	{
		// Canonical paths resolve ".." segments and symbolic links, so the test sees where the
		// entry really lands; e.g. dir "/s/7.miverel/" with entry "../x.txt" resolves to
		// "/s/x.txt", outside the base, and throws.
		String base=new File(dirName).getCanonicalPath();
		File f=new File(dirName + File.separator + entryName);
		String target=f.getCanonicalPath();
		// The base gets a trailing separator before the prefix test, so a sibling such as
		// "/s/7.miverelX/a" is not taken as inside "/s/7.miverel"; the target may also equal the
		// base itself.
		if(!target.equals(base)&&!target.startsWith(base.endsWith(File.separator)?base:base+File.separator))
		{
			throw new IOException("Entry outside target directory: "+entryName);
		}
		return f;
	}


	/**
	 * 解压文件
	 * @param unZipFileName
	 */
	private int unzipFile(String unZipFileName,String storePath)
	{	
		String dirName=storePath;
		// Full paths of the extracted files, kept so the catch block can delete them and reset
		// their chapter rows.
		Vector fileList=new Vector();
		int count=0;
		FileInputStream fis=null;
		ZipInputStream zis=null;
		
		try
		{
			fis=new FileInputStream(unZipFileName);
			zis=new ZipInputStream(fis); 
			int i=0;
		    ZipEntry ze;

			byte[] buffer=new byte[1024*20];
	    	
		    while ((ze = zis.getNextEntry()) != null) 
		    {
		    	if(ze.isDirectory())
		    	{
		    		String d =ze.getName();
			        // Directory entry names end in a separator, which is dropped before resolving,
			        // e.g. "sub/" becomes "sub".
			        d = d.substring(0, d.length() - 1);
		    		File f = new File(dirName);
					f.mkdirs();
					f = resolveEntry(dirName, d);
					f.mkdir();
		    	    if(i==0)
		    	    {
		    	    	f.toString();
		    	    }
		    	    i++;
		    	    continue;
		    	}

	    		// Each file entry is read completely into memory first, then written to disk in
	    		// one call.
	    		ByteArrayOutputStream baos=new ByteArrayOutputStream();
				DataOutputStream out=new DataOutputStream(baos);
	    		String temp=ze.getName();
	    		File f = new File(dirName);
	    		f.mkdirs();
				f = resolveEntry(dirName, temp);
				f.createNewFile();
				// The path is recorded before writing, so a failure partway through this entry
				// still has its file deleted by the rollback.
				fileList.add(dirName+File.separator+temp);

				// 保存文件
				FileOutputStream os = new FileOutputStream(f);
				try
				{
				int n;
				while ((n=zis.read(buffer)) != -1) 
				{
					out.write(buffer, 0, n);
				}

				os.write(baos.toByteArray());
		    	os.flush();
				}
				finally
				{
		    	os.close();
				}
		    	out.close();
		    	baos.close();
				
		    	// The chapter id is the entry name up to its first dot, e.g. "1024.txt" gives
		    	// "1024"; a name with no dot is used whole. Its chapter row is then marked
		    	// downloaded.
		    	int temp_dot=temp.indexOf(".");
		    	updateChapterStatus((temp_dot >= 0)?temp.substring(0, temp_dot):temp, "1");
	    		count++;
	    	    // Sends what=1, arg1=0 and arg2 = the number of files extracted so far to the
	    	    // handler.
	    	    handler.obtainMessage(1, 0, count).sendToTarget();
		    }
			zis.close();	
			fis.close(); 
		} 
		catch (Exception e) 
		{
			// Any failure, including an entry rejected by resolveEntry, undoes the whole
			// extraction.
			e.printStackTrace();
			// Rollback deletes each extracted file and passes the chapter id taken from its entry
			// name to updateChapterStatus with "0".
			for(int j=0;j<fileList.size();j++)
			{
				new File((String)fileList.elementAt(j)).delete();
				// Strips the same dirName+separator prefix that was used when recording, giving
				// back the entry name.
				String entryName=((String)fileList.elementAt(j)).substring((dirName+File.separator).length());
		    	int temp_dot=entryName.indexOf(".");
		    	updateChapterStatus((temp_dot >= 0)?entryName.substring(0, temp_dot):entryName, "0");
			}
			// Returning 0 makes finishDownload treat the book as failed.
			count=0;
		}
		finally
		{
			try
			{
				if(zis!=null)
				{
					zis.close();	
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				if(fis!=null)
				{
					fis.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}				
		}
		// Counts extracted files only; directory entries are not counted.
		return count;
	}
	
	
	/**
	 * 更新通知栏中的下载进度
	 * @param service
	 * @param progress
	 * @param type 0为下载中，1为解压中
	 */
	static void updateNotification(DownLoadService service,int progress,int type)
	{
		try
		{
			// Reads the item at currentIndex; any exception here, such as an index past the end of
			// the list, is only printed.
			DownloadItem item=(DownloadItem)service.taskList.get(service.currentIndex);
			String content;
			// Type 0 shows the percentage. Type 1 and every other type force a full bar, and other
			// types also clear the text.
			if(type==0)
			{
				content="正在下载："+item.book.bookName+"("+progress+"%)";
			}
			else if(type==1)
			{
				content="正在解压："+item.book.bookName+"......";
				progress=100;
			}
			else
			{
				content=null;
				progress=100;
			}
			// With finishedCount 2 and totalCount 5 this reads "(第3本/共5本)".
			String count="(第"+(service.finishedCount+1)+"本/共"+service.totalCount+"本)";
			RemoteViews views=service.notification.contentView;
			views.setTextViewText(R.id.text_content, content);
			views.setTextViewText(R.id.textview_progress, count);
			views.setProgressBar(R.id.progress, 100, progress, false);
			// Re-posts the one notification object created in onCreate, with the changed views.
			service.notifier.show(service.notification);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 供ProgressHandler调用：删除记录
	 * @param service
	 * @param book_id
	 */
	static void callRemoveBookRecord(DownLoadService service,String book_id)
	{
		service.removeBookRecord(book_id);
	}
	
	
	/**
	 * 发送给Activity的状态广播，使得她对应的视图得以更新
	 * @param b
	 * @param progress
	 * @param status
	 */
	final void sendStatusBroadcast(Book b,int progress,int status)
	{
		Intent sendIntent=new Intent();
		// HandleNotify's receiver filters on this same action.
		sendIntent.setAction("android.intent.action.DOWNLOAD_RECEIVER");
		// Status 7 carries only the status. A null book sends status 5 with no book extras;
		// otherwise id, name, progress and status are all attached.
		if(7==status)
		{
			sendIntent.putExtra("status", status);
		}
		else
		{
			if(b==null)
			{
				sendIntent.putExtra("status", 5);
			}
			else
			{
				sendIntent.putExtra("bookid", b.bookId);
				sendIntent.putExtra("bookname", b.bookName);
				sendIntent.putExtra("progress", progress);
				sendIntent.putExtra("status", status);
			}
		}
		sendBroadcast(sendIntent);		
	}
	
	
	/**
	 * 向文件中写入章节列表
	 * @param ps
	 * @param filename
	 */
	private static void writeChapterList(PrintWriter ps,String filename)
	{
		// A missing file writes nothing. A JSON error stops at the failing element and keeps the
		// lines already printed.
		if(ps!=null&&filename!=null)
		{
			File file=new File(filename);
			if(file.exists())
			{
				JSONArray jArray=null;
				String chapterlist=readFileText(filename);
				try
				{
					jArray = new JSONArray(chapterlist);
					for (int i=0;i<jArray.length(); i++) 
					{
						// Each array element becomes "cId|cName|true", the same id|name|flag
						// format that writeBookListFile uses for chapter rows.
						ps.println(jArray.getJSONObject(i).getString("cId")+"|"+jArray.getJSONObject(i).getString("cName")+"|"+true);
					}		
					
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 供ProgressHandler调用：解压缩，更新数据库
	 * @param service
	 * @param b
	 */
	static boolean callFinishDownload(DownLoadService service,Book b)
	{
		return service.finishDownload(b);
	}
	
	/**
	 * 解压缩，更新数据库
	 */
	private boolean finishDownload(Book b)
	{
		boolean _status=false;
		try
		{
			// The zip that startNextTask downloaded is unpacked into the same book directory.
			int count=unzipFile(storageDir+b.bookId+".miverel/zip",storageDir+b.bookId+".miverel/");
			// Only an extraction with at least one file counts; otherwise the zip is left in place
			// and false is returned.
			if(count>0)
			{			
				// Adds the shelf row if it is missing, then stamps its date with the current time
				// for this user.
				insertBookRecord(b);
				String[] _data=new String[3];
				_data[0]=System.currentTimeMillis()+"";
				_data[1]=b.bookId;
				_data[2]=UserSession.getUserId();
				BookShelfManager db=BookShelfManager.getInstance(DownLoadService.this);
				db.openDatabase();
				db.executeUpdate("UPDATE mybooks SET date=? where bookid=? and userid=?;", _data);
				BookShelfManager.closeDatabase();					
				// The archive is removed only after the database updates succeed.
				File zip=new File(storageDir+b.bookId+".miverel/zip");
				if(zip.exists())
				{
					zip.delete();
				}
				_status=true;
			}				
		}
		catch(Exception e)
		{
			// Database errors also land here and return false.
			e.printStackTrace();
			_status=false;
		}
		return _status;
	}
	
	
	/**
	 * 插入书籍记录
	 * @param b
	 */
	private void insertBookRecord(Book b)
	{
		if(b!=null)
		{
			boolean _status=false;
			String[] s=new String[2];
			s[0]=b.bookId;
			s[1]=UserSession.getUserId();
			BookShelfManager db=BookShelfManager.getInstance(DownLoadService.this);
			db.openDatabase();
			// Looks for an existing row for this book and user. A row is inserted only when none
			// exists, so the calls from both startNextTask and finishDownload leave a single row.
			Cursor dbCursor=db.query("SELECT * FROM mybooks WHERE bookid=? and userid=?;",s);
			if(dbCursor.moveToFirst())
			{
				_status=true;
			}
			else
			{
				_status=false;
			}
			dbCursor.close();
			BookShelfManager.closeDatabase();
			if(!_status)
			{
				int num=10;
				// Thirteen values, in the order of the INSERT's column list.
				Object[] _data=new Object[num+3];
				_data[0]=b.bookId;
				_data[1]=b.bookName;
				_data[2]=b.bookAuthor;
				_data[3]=b.bookStatus;
				_data[4]=b.starLevel+"";	
				_data[5]=storageDir+b.bookId+".miverel/";
				_data[6]=Long.valueOf(System.currentTimeMillis()).toString();
				_data[7]=UserSession.getUserId();
				_data[8]=PinyinHelper.toPinyin(b.bookName);
				_data[9]="0";
				_data[10]=b.bookCategory;
				_data[11]=b.bookCategoryId;
				BitmapLoader.init(this);
				_data[12]="/"+BitmapLoader.getCoverPath(b.coverName);
				db=BookShelfManager.getInstance(this);
				db.openDatabase();
				db.executeUpdate("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);", _data);
				BookShelfManager.closeDatabase();				
			}
		}		
	}
	
	/**
	 * 更新章节下载状态
	 * @param chapterid
	 * @param isdown
	 */
	private void updateChapterStatus(String chapterid,String isdown)
	{
		// Binds isdown, the chapter id and the session's user id in the order of the UPDATE's
		// placeholders. The database is opened and closed on every call, which means once per
		// extracted file during unzipping.
		String[] _paths=new String[3];
		_paths[0]=isdown;
		_paths[1]=chapterid;
		_paths[2]=UserSession.getUserId();
		BookShelfManager db=BookShelfManager.getInstance(this);
		db.openDatabase();
		db.executeUpdate("UPDATE chapterlist SET isdown=? WHERE chapterid=? and userid =?;", _paths);
		BookShelfManager.closeDatabase();
	}
	

	/**
	 * 检查Service的运行状态
	 * @return
	 */
	public static boolean isRunning()
	{
		if(instance!=null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * 供ProgressHandler调用：创建书籍列表文件
	 * @param service
	 * @param b
	 */
	static boolean callWriteBookListFile(DownLoadService service,Book b)
	{
		return service.writeBookListFile(b);
	}
	
	
	/**
	 * 检查当前任务是否加入列表
	 * @param book_id
	 * @return
	 */
	private boolean isTaskQueued(String book_id)
	{
		// A null id or a missing or empty list gives false; otherwise any item with the same
		// bookId matches, whatever its status.
		if(book_id==null||taskList==null||taskList.size()<=0)
		{
			return false;
		}
		for(int i=0;i<taskList.size();i++)
		{
			if(book_id.equals(((DownloadItem)taskList.get(i)).book.bookId))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 取得service实例
	 * @return
	 */
	public static DownLoadService getInstance()
	{
		return instance;
	}	

	
	/**
	 * 删除记录
	 * @param book_id
	 */
	private void removeBookRecord(String book_id)
	{
		//如果没有文件就从数据库中删除
		if(!hasDownloadedFiles(book_id))
		{
			// Nothing changes while the book directory still holds a downloaded file. Otherwise
			// the row is deleted by the _id read in the same query, for the current user.
			BookShelfManager db=BookShelfManager.getInstance(DownLoadService.this);
			db.openDatabase();
			Cursor dbCursor=db.query("SELECT * FROM mybooks WHERE bookid=? and userid = ?;", new String[]{book_id,UserSession.getUserId()});
			if(dbCursor.moveToFirst())
			{
				db.executeUpdate("DELETE FROM mybooks WHERE _id=? and userid=?;", new String[]{dbCursor.getInt(dbCursor.getColumnIndex("_id"))+"",UserSession.getUserId()});
			}
			dbCursor.close();
			BookShelfManager.closeDatabase();
		}		
	}
	
	
	/**
	 * 创建书籍列表文件
	 */
	private boolean writeBookListFile(Book b)
	{
		if(b!=null)
		{
			long start=System.currentTimeMillis();
			// list.txt holds the bookId, name and author, then a flag line and the book status,
			// then one "id|name|flag" line per chapter in orderid order.
			String path=storageDir+b.bookId+".miverel/list.txt";
			File f=new File(path);
			Vector failedList=new Vector();
			// The old file is removed because the writer below opens in append mode.
			if(f.exists())
			{
				f.delete();
			}
	        File file=new File(path.substring(0, path.lastIndexOf("/")));
	        file.mkdirs();        
	        
	        OutputStreamWriter osw=null;
	        PrintWriter ps=null;
	        boolean complete=false;	        
			try
			{
				osw=new OutputStreamWriter(new FileOutputStream(path,true));
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
			}
			try
			{
				// If the stream could not be opened, osw is null, PrintWriter's constructor
				// throws, and the method returns false.
				ps=new PrintWriter(osw);
				ps.println(b.bookId);
				ps.println(b.bookName);
				ps.println(b.bookAuthor);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return complete;
			}
			String[] s=new String[2];
			s[0]=b.bookId;
			s[1]=UserSession.getUserId();
			BookShelfManager db=BookShelfManager.getInstance(DownLoadService.this);
			db.openDatabase();
			// Descending order puts the highest orderid first, so only the last chapter is checked
			// here.
			Cursor dbCursor=db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid DESC;",s);
			if(dbCursor.moveToNext())
			{
				int isdown=dbCursor.getInt(dbCursor.getColumnIndex("isdown"));
				String chapterid=dbCursor.getString(dbCursor.getColumnIndex("chapterid"));
				boolean status=false;
				if(isdown==0)
				{
					status=true;
				}
				String book_status=b.bookStatus;
				// The flag line is true only when that last chapter has isdown 0 and its .txt is
				// missing (or, for a directory, has fewer than two entries).
				if(status&&!hasContent(storageDir+b.bookId+".miverel/"+chapterid+".txt"))
				{
					status=true;
					
				}
				else 
				{
					status=false;
				}
                ps.println(status);
                ps.println(book_status);
			}
			else
			{
                // With no chapter rows, the flag is false, the status is "未知", and the chapters
                // come from chapters.txt, each marked true.
                ps.println("false");
                ps.println("未知");
                writeChapterList(ps,storageDir+b.bookId+".miverel/chapters.txt");
			}
			dbCursor.close();
			dbCursor=db.query("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",s);
			int c=0;
			while(dbCursor.moveToNext())
			{
				int isdown=dbCursor.getInt(dbCursor.getColumnIndex("isdown"));
				String chapterid=dbCursor.getString(dbCursor.getColumnIndex("chapterid"));
				boolean status=false;
				if(isdown==0)
				{
					status=false;
				}
				else
				{
					status=true;
				}
				// A chapter marked downloaded whose file is missing is written as false and queued
				// so its row is reset after the database is closed.
				if(status&&!hasContent(storageDir+b.bookId+".miverel/"+chapterid+".txt"))
				{
					failedList.add(chapterid);
					status=false;
				}
				else if(status)
				{
					c++;
				}
                // Columns are read by position, so this line depends on the chapterlist column
                // order.
                ps.println(dbCursor.getString(2)+"|"+dbCursor.getString(4)+"|"+status);
			}
			dbCursor.close();
			BookShelfManager.closeDatabase();
			// PrintWriter keeps write errors to itself; checkError flushes and reports them.
			boolean writeFailed=ps.checkError();
			if(osw!=null)
			{
				try
				{
					osw.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
					writeFailed=true;
				}
			}
			try
			{
				ps.close();
				if(writeFailed)
				{
					throw new IOException("Book list not fully written: "+path);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(DownLoadService.this, "由于您的存储卡空间不足，暂时无法阅读图书。请清理存储卡后重试。", Toast.LENGTH_LONG).show();
			}

			// The resets run after the cursor and database are closed; updateChapterStatus reopens
			// the database for each chapter.
			for(int i=0;i<failedList.size();i++)
			{
				String chapterid=failedList.elementAt(i).toString();
				updateChapterStatus(chapterid, "0");
			}
			// True needs at least one verified chapter and a clean write. E.g. three rows with
			// isdown 1 and one missing file give c=2 and true, while the chapters.txt branch
			// leaves c at 0 and gives false.
			complete=(c!=0)&&!writeFailed;
			return complete;
		}
		return false;
	}	

	
	/**
	 * 进行下一项下载任务
	 */
	final void startNextTask()
	{
		// currentIndex is incremented before the bounds check. When the queue is idle, onStart sets
		// it just before the newly added items, so the call starts with them.
		currentIndex++;
		if(taskList==null)
		{
			// The index has already moved on even when there is no list.
			return;
		}
		else if(currentIndex<taskList.size())
		{
			DownloadItem item=(DownloadItem)taskList.get(currentIndex);
			// Status 0 marks the item as downloading; cancelTask checks for it.
			item.status=0;
			taskList.set(currentIndex, item);
			// The shelf row is added before the download starts. The zip goes into the book's
			// directory, where finishDownload looks for it.
			insertBookRecord(item.book);
			// The same 0 is passed to downloader.cancel in cancelTask.
			downloader.download(item.url,0,storageDir+item.book.bookId+".miverel/zip");
			sendStatusBroadcast(item.book,item.progress,0);
		}
		else
		{
			// Past the last item, the notification becomes auto-cancelling and drops the custom
			// progress view for the standard title and text layout. Tapping it opens HandleNotify
			// with tag 2.
			notification.flags=Notification.FLAG_AUTO_CANCEL;
			notification.contentView=null;
			Intent intent=new Intent(DownLoadService.this,HandleNotify.class);
			intent.putExtra("tag", 2);
			PendingIntent pi=PendingIntent.getActivity(DownLoadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.defaults=Notification.DEFAULT_SOUND;
			notification.setLatestEventInfo(DownLoadService.this, "下载完成", finishedCount+"本下载成功,"+failedCount+"本下载失败", pi);
			notifier.show(notification);
			// Status 7 goes out to listeners before the service stops itself.
			sendStatusBroadcast(null,0,7);
			DownLoadService.this.stopSelf();
		}
	}	
	
	
	/**
	 * 书籍是否已有有效下载文件
	 * @param book_id
	 * @return
	 */
	private boolean hasDownloadedFiles(String book_id)
	{
		// A null or empty id gives false. Otherwise the result is true only if the book directory
		// holds an entry whose whole name parses as an int, e.g. "1024" counts while "1024.txt" or
		// "zip" do not.
		if(book_id!=null&&!book_id.equals(""))
		{
			boolean hasfile=false;
			File file=new File(storageDir+book_id+".miverel/");
			if(file.exists()&&file.isDirectory())
			{
				File[] files=file.listFiles();
				if(files==null||files.length==0)
				{
					return hasfile;
				}
				else
				{
					for(int i=0;i<files.length;i++)
					{	
						try
						{
							int path=Integer.parseInt(files[i].getName());
							hasfile=true;
							break;
						}
						catch(NumberFormatException ne)
						{
							continue;
						}	
					}
				}
			}
			return hasfile;
		}
		return false;
	}
	
	
	/**
	 * 检查目录下是否包含有效文件
	 * @param path
	 * @return
	 */
	private static boolean hasContent(String path)
	{
		// A directory counts only with at least two entries; any other path counts if it exists.
		boolean bResult=true;
		File f=new File(path);
		if(f.isDirectory())
		{
			String s[]=f.list();
			if(s==null||s.length<=1)
			{
				bResult=false;
			}
		}
		else
		{
			if(!f.exists())
			{
				bResult=false;
			}
		}
		return bResult;
	}
	
	
	/**
	 * 读取文件
	 * @param filename
	 * @return
	 */
	private static String readFileText(String filename)
	{
		InputStream instream = null;
		String filetext = null;
		File file=new File(filename);
		if(file.exists())
		{
			// The buffer is sized to the file length and filled by one read call, and the bytes
			// are decoded with the platform default charset. A missing file or a read error gives
			// null.
			byte[] bb=new byte[(int) file.length()];
			try 
			{
				instream = new FileInputStream(file);
				instream.read(bb);
				instream.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				bb = null;
				return filetext;
			}
			finally
			{
				try
				{
					if(instream!=null)
						instream.close();
				}
				catch(IOException e)
				{}
			}
			filetext = new String(bb);
			bb = null;
		}
		return filetext;
	}	
	
	
	/**
	 * 返回当前任务列表
	 * @return
	 */
	public final List getTaskList()
	{
		return taskList;
	}	
	
	
	/**
	 * 添加下载任务
	 * @param intent
	 */
	public final void enqueueTask(Intent intent)
	{
		// The list is created on first use, even when the intent is null.
		if(taskList==null)
		{
			taskList=new ArrayList();
		}	
		if(intent!=null)
		{
			DownloadItem item=new DownloadItem(DownLoadService.this);
			item.book=(Book)intent.getSerializableExtra("book");
			item.url=intent.getStringExtra("url");
			// New items wait with status 8 and progress 0 until startNextTask sets status 0.
			item.status=8;
			item.progress=0;
			if(item.book==null)
			{
				System.out.println("任务添加失败，图书信息读取失败");
			}
			else if(item.url==null)
			{
				System.out.println("任务添加失败，下载地址读取失败");
			}
			else if(!isTaskQueued(item.book.bookId))
			{
				// Only book ids not already listed are added and counted in totalCount; a repeat
				// gets a toast instead.
				this.taskList.add(item);
				totalCount++;
			}
			else
			{
				ToastUtil.show(DownLoadService.this, "该书已在下载中，请到系统通知栏查看");
			}
		}		
	}
	
	
	/**
	 * 取消下载任务
	 * @param book_id
	 */	
	public final void cancelTask(String book_id)
	{
		int index=-1;
		if(taskList!=null)
		{
			// Linear search by bookId. Running off the end means the book is not queued, and
			// nothing happens.
			for(index=0;index<taskList.size();index++)
			{
				if(((DownloadItem)taskList.get(index)).book.bookId.equals(book_id))
				{
					break;
				}
			}
			if(index>=taskList.size())
			{
				index=-1;
			}
		}
		if(index!=-1)
		{
			DownloadItem item=(DownloadItem)taskList.get(index);
			// 当前任务或正在下载的任务需要先停止下载
			boolean isDownloading=(index==currentIndex||item.status==0);
			if(isDownloading)
			{
				// A downloading task (the current one, or any item with status 0) is stopped and
				// counted as failed. It is given status 6 and broadcast, its shelf row is removed
				// unless files exist, and the queue moves to the next item.
				downloader.cancel(0);
				failedCount++;
				item.status=6;
				taskList.set(currentIndex, item);
				sendStatusBroadcast(item.book,item.progress,6);
				removeBookRecord(item.book.bookId);
				startNextTask();
			}
			else
			{
				// A waiting task is removed. Moving currentIndex back when the removed item sat
				// before it keeps it on the same item, e.g. current 3 becomes 2 after removing
				// index 1.
				taskList.remove(index);
				totalCount--;
				if(index<currentIndex)
				{
					currentIndex--;
				}
			}
		}		
	}
	
	// ===========================================================================================
	// API
	// ===========================================================================================

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// One notification is created here and reused by every progress update; the downloader
		// reports through handler.
		notifier=NotificationHelper.getInstance(this);
		notification=notifier.createNotification(this);
		instance=this;
		downloader=new HttpRequester(this,handler,(byte)0);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the static reference makes isRunning report false and getInstance return null.
		instance=null;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		// List size before this intent's item is added.
		int queued=(taskList==null)?0:taskList.size();
		enqueueTask(intent);
		// When no queued item is in progress, the index is set just before the newly added items,
		// so startNextTask begins with them; a running queue simply picks them up later.
		if(currentIndex>=queued)
		{
			currentIndex=queued-1;
			startNextTask();
		}
	}	
}
