/*
 * Runs a background download queue for books in which each start intent adds a DownloadTask and
 * the tasks run one at a time in list order, with currentIndex pointing at the active one.
 * startNext advances currentIndex, hands the task URL to a FileDownloader built with the shared
 * handler, and broadcasts the new status. finishDownload unzips the archive into the book's .iyd
 * folder and records the book and its chapters in the mybooks and chapterlist tables, and
 * writeBookList builds list.iyd2 from those rows. Progress is mirrored in one reused notification
 * and in broadcasts; once the index passes the last task a summary notification is shown and the
 * service stops itself.
 */
package com.velvinor.notificationmanager;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.bookcity.ByteTransform;
import com.velvinor.bookcity.CoverFiles;
import com.velvinor.bookcity.PinyinUtil;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookInfo;
import com.velvinor.sunshinereader.logo.ChapterInfo;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.FileDownloader;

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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class DownLoadService extends Service
{
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null and isRunning returns
     * false whenever no service is alive.
     */
    public static DownLoadService        instance = null;
    private Notification                 notification;
    private NotificationHelper           notifier = null;
    /**
     * Raw list of DownloadTask, created lazily by addTask. Finished and cancelled tasks stay in
     * the list with their state (8 waiting, 0 downloading, 1 unzipping, 6 cancelled), so indexes
     * stay stable; only cancelTask removes entries, and only ones that are not running.
     */
    List                                 tasks    = null;
    
    /**
     * Count of tasks accepted by addTask minus those removed while waiting; shown as the total in
     * the notification's batch text.
     */
    private int                          taskCount    = 0;
    /**
     * successCount feeds the "book N of M" text as successCount + 1, and both counters appear in
     * the completion summary; failCount grows when a running task is cancelled.
     */
    int                                  successCount = 0;
    int                                  failCount    = 0;
    /**
     * Index of the active task. startNext increments it before use, so callers set it to one less
     * than the task they want started next.
     */
    int                                  currentIndex = 0;
    int                                  retryCount = 0;                                 
                                        
    private FileDownloader downloader = null;

    /**
     * Shared with the downloader, and also used by unzip to post a message (what 1) after each
     * extracted entry.
     */
    Handler handler = new DownloadHandler(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onCreate()
    {
        // The notification is created once here and reused; updateNotification edits its
        // contentView in place and showCompleteNotification replaces its contents at the end.
        super.onCreate();
        notifier = NotificationHelper.getInstance(this);
        notification = notifier.createNotification(this);
        instance = this;

        // 下载器
        downloader = new FileDownloader(this,handler,1);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        instance = null;
    }
    
    /**
     * The new task is added first so that firstWaiting can see it. When nothing is downloading or
     * unzipping, currentIndex is set to one before the first waiting task, so the increment in
     * startNext lands on it. Example: states [6, 8] give firstWaiting 1, currentIndex 0, and
     * startNext runs index 1. With no waiting task, for instance after a duplicate book returns 4
     * from addTask, firstWaiting returns the list size and startNext goes straight to the
     * completion notification.
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        addTask(intent);
        // 没有任务在下载或解压时，从第一个等待的任务启动
        if (!isBusy())
        {
            currentIndex = firstWaiting() - 1;
            startNext();
        }
    }

    // 当前任务正在下载(0)或解压(1)
    private boolean isBusy()
    {
        // An index outside the list, such as -1 or the size after the queue has ended, counts as
        // idle so onStart may start a new task.
        if (tasks == null || currentIndex < 0 || currentIndex >= tasks.size())
        {
            return false;
        }
        int state = ((DownloadTask) tasks.get(currentIndex)).state;
        return state == 0 || state == 1;
    }

    // 第一个等待中(8)的任务的索引，没有则为任务数
    private int firstWaiting()
    {
        for (int i = 0; tasks != null && i < tasks.size(); i++)
        {
            if (((DownloadTask) tasks.get(i)).state == 8)
            {
                return i;
            }
        }
        // Returning the size (or 0 with no list) makes the caller's next startNext move past the
        // end.
        return tasks == null ? 0 : tasks.size();
    }
    
    // 更新通知栏，（0，正在下载） （1，正在解压）
    void updateNotification(int progress, int type)
    {
        // Type 0 shows the percentage in the title; type 1 fills the bar to 100 for the unzip
        // step; any other type leaves the title null with a full bar. Any exception, such as a
        // null task list or a cleared contentView, is caught and printed, so a progress update
        // never stops the download.
        int progressMax = 100;
        String strTitle = null;
        try
        {
            DownloadTask task = (DownloadTask) tasks.get(currentIndex);
            if (type == 0)
            {
                strTitle = "i悦读-"+task.book.bookName+"-正在下载("+progress+"%)";
            }
            else if (type == 1)
            {
                strTitle = "i悦读-"+task.book.bookName+"-正在解压缩";
                progress = progressMax;
            }
            else
            {
                progress = progressMax;
            }
            // Example: successCount 2 and taskCount 5 give the text for book 3 of 5.
            String strMessage = "(第" + (successCount+1) + "本/共" + taskCount + "本)";
            RemoteViews contentView = notification.contentView;
            contentView.setTextViewText(com.velvinor.sunshinereader.logo.R.id.widget_notify_title, strTitle);
            contentView.setTextViewText(com.velvinor.sunshinereader.logo.R.id.widget_notify_vmsgbatch, strMessage);
            contentView.setProgressBar(com.velvinor.sunshinereader.logo.R.id.widget_notify_progress, progressMax, progress, false);
            notifier.show(notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    // 发送广播更新显示下载进度
    final void sendStatusBroadcast(BookInfo info, int progress, int status)
    {
        // Status 7 is sent with no book fields and marks the end of the whole queue; a null book
        // sends only status 5; otherwise the book id, name, progress and the given status are sent
        // together.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DOWNLOAD_RECEIVER");
        if (7 == status)
        {
            intent.putExtra("status", status);
        }
        else if (info == null)
        {
            intent.putExtra("status", 5);
        }
        else
        {
            intent.putExtra("bookid", info.bookId);
            intent.putExtra("bookname", info.bookName);
            intent.putExtra("progress", progress);
            intent.putExtra("status", status);
        }
        sendBroadcast(intent);
    }
    
    // 解压下载的图书并写入数据库
    boolean finishDownload(BookInfo book)
    {
        // The archive saved by startNext at <bookId>.iyd/zip is unzipped into the same folder.
        // Only if at least one entry was extracted is the book row inserted or refreshed, its date
        // stamped, the archive deleted and, when the table has no chapters for this book and user,
        // chapters loaded from chapters.iyd2. Chapter rows created then take their isDown from the
        // extracted files, because updateChapterDown during unzip only changes rows that already
        // exist. Returns false on zero entries or any exception.
        boolean flag = false;
        try
        {
            String path = AppConfig.bookDir + book.bookId + ".iyd";
            if (unzip(path + "/zip", path + "/") > 0)
            {
                insertBook(book);
                updateBookTimestamp(book.bookId);
                File file1 = new File(path + "/zip");
                if (file1.exists())
                {
                    file1.delete();
                }
                if (!hasChapters(book.bookId))
                {
                    loadChaptersFromFile(book.bookId, path + "/chapters.iyd2");
                }
                flag = true;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return flag;
    }
    
    // 生成list.iyd2
    boolean writeBookList(BookInfo book)
    {
        // Writes list.iyd2 as text lines: book id, name, author, a last-chapter flag, book status,
        // then one "chapterId|name|downloaded" line per chapter in order. Returns true only when
        // at least one chapter marked downloaded still has its file on disk; returns false at once
        // for a null book.
        PrintWriter printer = null;
        boolean isAdvertExist = false;
        if (book == null)
        {
            return isAdvertExist;
        }
    
        long startTime = System.currentTimeMillis();
        String filePath = AppConfig.bookDir + book.bookId + ".iyd" + "/list.iyd2";
        File file = new File(filePath);
        Vector<String> updateList = new Vector<String>();
        
        // The old list is deleted because the stream below opens in append mode, and mkdirs makes
        // sure the book folder exists.
        if (file.exists() == true)
            file.delete();
        new File(filePath.substring(0, filePath.lastIndexOf("/"))).mkdirs();
        
        OutputStreamWriter out = null;
        try
        {
            // If the file cannot be opened, out stays null; the PrintWriter constructor then
            // rejects the null writer and the catch below returns false.
            out = new OutputStreamWriter(new FileOutputStream(filePath, true));
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        
        try
        {
            printer = new PrintWriter(out);
            printer.println(book.bookId);
            printer.println(book.bookName);
            // 作者信息
            printer.println(book.author);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return isAdvertExist;
        }
        
        boolean isLastRead = false;
        String ads = "";
        
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        Cursor c;
        String[] args = {book.bookId,UserInfo.getUserId()};
        c = db.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid DESC;",args);
        // The first query is sorted by orderid descending, so this row is the last chapter of the
        // book.
        if (c.moveToNext())	{
        		// 最后一章未下载
        		if (c.getInt(c.getColumnIndex("isdown")) == 0)
        			isLastRead = true;
        		
        		ads = c.getString(c.getColumnIndex("chapterid"));
        		// 最后一章未下载且文件不存在时为true，否则为false
        		if (isLastRead == true && fileExists(AppConfig.bookDir + book.bookId + ".iyd" + "/" + ads + ".iyd2")==false)
        			isLastRead = true;
        		else if (isLastRead == true)
        			isLastRead = false;
        		
        		printer.println(isLastRead);
        		printer.println(book.status);	
        }else{
        	// 数据库中没有章节时从chapters.iyd2读取章节列表
        	printer.println("false");
        	printer.println(book.status);
        	// With no chapter rows in the database, every chapter from chapters.iyd2 is written as
        	// downloaded, and the second query below adds nothing.
        	writeChapterList(printer, AppConfig.bookDir + book.bookId + ".iyd" + "/chapters.iyd2");
        }
        c.close();
        
        // 写章节列表
        c = db.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",args);
        
        // The second query runs in ascending order so the chapter lines follow reading order.
        while (c.moveToNext())
        {
        		boolean boolChapter = (c.getInt(c.getColumnIndex("isdown")) == 0 ? false:true);
        		ads = c.getString(c.getColumnIndex("chapterid"));
        		// 章节标记为已下载但文件不存在，需要重新下载该章节
        		if (boolChapter == true && fileExists(AppConfig.bookDir + book.bookId + ".iyd" + "/" + ads + ".iyd2")==false)
        		{
        			boolChapter = false;
        			updateList.add(ads);
        		}
        		else if (boolChapter == true)
        			isAdvertExist = true;
            // Columns are read by position from SELECT *, so this line depends on the column order
            // of the chapterlist table.
            printer.println(c.getString(2) + "|" + c.getString(4) + "|" + boolChapter);
        }
        c.close();
        
        db.closeDatabase();
        
        // 关闭文件
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        // A failure while closing is reported to the user as a full storage card in a long toast.
        try
        {
           printer.close();
        }
        catch(Exception e)
        {
        		e.printStackTrace();
        		Toast toast=Toast.makeText(this, "由于您的存储卡空间不足，暂时无法阅读图书。请清理存储卡后重试。", Toast.LENGTH_LONG);
        		toast.show();
        }
        
        // 将文件缺失的章节标记为未下载
        for (int i = 0;i < updateList.size();i++)
        {
            // These updates run after the database was closed above, since updateChapterDown opens
            // and closes it on its own. The match is on chapter id and user only, not on book id.
            updateChapterDown(updateList.elementAt(i).toString(), "0");
        }
        
        return isAdvertExist;
    }
    
    /**	
     * 将chapters文件中的章节逐行写入列表
     * @param writer	列表文件的输出
     * @param path	chapters文件的路径
     */
    private void writeChapterList(PrintWriter writer, String path)
    {
    		// Returns without writing for a null writer, null path or missing file. The file must
    		// hold a JSON array of objects with cId and cName, and every line is marked
    		// downloaded; on a JSON error the lines already written remain.
    		if (writer == null || path == null ||	new File(path).exists() == false) return;
    	
    		String content = readFileText(path);
    	
	    	try
	    	{
	    			JSONArray jsoa = new JSONArray(content);
        		for (int i = 0; i < jsoa.length(); i++)
        		{
	    				writer.println(jsoa.getJSONObject(i).getString("cId") + "|" + jsoa.getJSONObject(i).getString("cName") + "|" + "true");
	    			}
	    	}
	    	catch (JSONException e)
	    	{
	    		e.printStackTrace();
	    	}
    }
    
    // 更新书籍的时间
    private void updateBookDate(String bookId, String detail)
    {
        // Stores the current time in milliseconds as text in the date column of this book's row
        // for the current user.
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        db.execSQL("UPDATE mybooks SET date=? WHERE userid=? AND bookid=?;", new String[] { "" + System.currentTimeMillis(), UserInfo.getUserId(), bookId });
        db.closeDatabase();
    }
    
    // 删除书籍
    void deleteBook(String bookId)
    {
        // The row is kept when the book folder holds an entry whose whole name parses as an
        // integer, such as "12"; a name like "12.iyd2" does not count. Otherwise only the first
        // mybooks row with sortid 1 for this book and user is deleted, by its _id.
        Cursor cursor;
        // 如果下载了部分内容，不删除书籍
        if (hasDownloadedFiles(bookId) == false)
        {
            BookDatabase db = BookDatabase.getInstance(this);
            db.openDatabase();
            String args[] = new String[] { bookId, UserInfo.getUserId() };
            cursor = db.rawQuery("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid = ?;", args);
            if (cursor.moveToFirst())
            {
                db.execSQL("DELETE FROM mybooks WHERE _id=? and userid=?;", new String[] { cursor.getInt(cursor.getColumnIndex("_id")) + "", UserInfo.getUserId() });
            }
            cursor.close();
            db.closeDatabase();
        }
    }
    
    // 增加数据库记录
    private void insertBook(BookInfo book)
    {
        // bookExists both tests for a row and refreshes url and status on an existing one, so an
        // existing book is updated rather than inserted twice.
        if (book == null)
        {
            return;
        }
        if (bookExists(book) == true)
        {
            return;
        }
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        String str = book.bookId;
        String str1 = book.bookName;
        String str2 = book.author;
        String str3 = book.status;
        String str4 = "" + book.starLevel;
        String str5 = AppConfig.bookDir + book.bookId + ".iyd" + "/";
        String str6 = Long.valueOf(System.currentTimeMillis()).toString();
        String s8 = UserInfo.getUserId();
        String s9 = PinyinUtil.toPinyin(book.bookName, 100);
        String s10 = "0";
        String s11 = book.category;
        String s12 = book.categoryId;
        String s13 = "/" + CoverFiles.getInstance(this).getChapterName(book.previewUrl);
        String sortid = "1";
        // The stored url is the book folder with a trailing slash, date is the current
        // milliseconds, isread starts at "0", and sortid "1" matches the filter used by bookExists
        // and deleteBook.
        db.execSQL("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]
                { str, str1, str2, str3, str4, str5, str6, s8, s9, s10, s11, s12, s13, sortid });
        db.closeDatabase();
    }
    
    // 判断图书信息是否存在，存在则更新路径和状态
    private boolean bookExists(BookInfo book)
    {
        // The SELECT requires sortid 1, but the UPDATE does not, so every row of this book for the
        // user gets the new url and status once a sortid 1 row exists.
        boolean flag = true;
        String args[] = new String[] { book.bookId, UserInfo.getUserId() };
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;", args);
        if (cur.moveToFirst() == true)
        {
            db.execSQL("UPDATE mybooks SET url=?,bookstatus=? WHERE bookid=? and userid=?;", new String[]
                    { AppConfig.bookDir + book.bookId + ".iyd" + "/", book.status, book.bookId, UserInfo.getUserId() });
            cur.close();
            db.closeDatabase();
        }
        else
        {
            flag = false;
            cur.close();
            db.closeDatabase();
        }
        return flag;
    }
    
    private void showCompleteNotification()    // 显示完成消息
    {
        // Assigning the flags replaces any earlier ones; clearing contentView lets
        // setLatestEventInfo supply the standard layout in place of the progress layout.
        notification.flags = Notification.FLAG_AUTO_CANCEL; // 通知栏响应后自动消失
        notification.contentView = null;
        
        Intent intent = new Intent(this, HandleNotify.class);
        int tag = 2;
        intent.putExtra("tag", tag);
        
        // Tapping opens HandleNotify with tag 2; FLAG_UPDATE_CURRENT keeps an existing pending
        // intent with request code 1 but refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification = NotificationHelper.setLatestEventInfo(notification, this, "i悦读-下载完毕，点击查看", successCount + "本下载成功," + failCount + "本下载失败", contentIntent);
        notifier.show(notification);
        
        sendStatusBroadcast(null, 0, 7);
        // This is where the service ends itself after the last task; onDestroy then clears
        // instance.
        stopSelf();
    }
    
    // 判断书籍是存在已下载的阅读文件
    private boolean hasDownloadedFiles(String bookId)
    {
        boolean boolExist = false;
        if (bookId == null || bookId.equals("") == true)
            return boolExist;
        
        File file = new File(AppConfig.bookDir + bookId + ".iyd" + "/");
        if (file.exists() == true && file.isDirectory() == true)
        {
            File[] fileArray = file.listFiles();
            if (fileArray == null || fileArray.length == 0)
                return boolExist;

            for (int i = 0;i < fileArray.length;i++)
            {
                try
                {
                    // Any parse failure just moves on to the next entry, so only a purely numeric
                    // name marks the book as downloaded.
                    Integer.parseInt(fileArray[i].getName());
                    boolExist = true;
                    break;
                }
                catch (NumberFormatException e)
                {}
            }
        }
        return boolExist;
    }
    
    public static DownLoadService getInstance()
    {
        return instance;
    }
    
    public static boolean isRunning() // 判断该service是否存活
    {
        return instance != null;
    }
    
    // 获得当前索引的任务并启动下载 更新通知栏显示
    final void startNext()
    {
        // 如果当前已到最后一个任务,通知栏显示下载完成
        currentIndex = currentIndex + 1;
        // tasks null returns after the index has already been incremented. Once the index reaches
        // the list size the completion notification is shown and the service stops.
        if (tasks == null)
        {
            return;
        }
        if (currentIndex >= tasks.size())
        {
            showCompleteNotification();
        }
        else
        {
            // 标记状态为正在下载中、并更改任务在集合中状态
            DownloadTask task = (DownloadTask) tasks.get(currentIndex);
            // The task object is changed in place; the set call writes the same reference back.
            task.state = 0;
            tasks.set(currentIndex, task);
            
            // 获得文件存储位置
            String fileLocation = AppConfig.bookDir + task.book.bookId + ".iyd" + "/zip";    // 默认图书位置
            // Cloud tasks save under the book's own file name in the folder; other tasks download
            // to the fixed "zip" archive that finishDownload unzips, and get their mybooks row
            // inserted before the download so a cancel can remove it again.
            if ("cloud".equals(task.type))
            {
                fileLocation = AppConfig.bookDir + task.book.bookId + ".iyd" + "/" + getFileName(task.book.bookName);
            }
            else
            {
                insertBook(task.book);
            }
            
            // 开始下载并发送开始广播
            downloader.download(task.url, 0, fileLocation);
            sendStatusBroadcast(task.book, task.progress, 0);
        }
    }
    
    /**
     * Returns the text after the last backslash, first removing trailing backslashes one by one.
     * Example: "a\b\" becomes "a\b" and then "b"; a name with no backslash, including forward
     * slashes, is returned unchanged.
     */
    private String getFileName(String name)
    {
        if (name == null)
        {
            return null;
        }
		else if (name.indexOf("\\")!=-1)
        {
            if (name.endsWith("\\"))
            {
                return getFileName(name.substring(0, name.length() - 1));
            }
			else
            {
                int index = name.lastIndexOf("\\");
                name = name.substring(index + 1);
                return name;
            }
        }
        else
        {
            return name;
        }
    }
    
    // 根据文件名写日志
    private boolean appendLog(String filePath, String msg)
    {
        // Returns true only when the line was written; a null path or message writes nothing. The
        // path is created as a directory, and the log goes to path + ".downloadlog", so for a
        // folder path ending in "/" the log sits inside that folder.
        boolean flag = false;
        if (filePath == null || msg == null)
            return flag;

        FileOutputStream outputstream = null;
        try
        {
            File file = new File(filePath);
            if (!file.exists())
            {
                file.mkdirs();
            }
            filePath = filePath + ".downloadlog";
            File file1 = new File(filePath);
            // Rotates once the log passes (message length + 21) * 1000 bytes; for a 30-character
            // message that is 51000 bytes. The old file becomes ".bak", replacing any earlier
            // backup.
            if (file1.exists() && file1.length() > (msg.length() + 21) * 1000)
            {
                File file2 = new File(filePath + ".bak");
                if (file2.exists())
                {
                    file2.delete();
                }
                file1.renameTo(file2);
                file1 = new File(filePath);
            }
            outputstream = new FileOutputStream(file1, true);
            // Each line gets a "[yy/MM/dd_HH:mm:ss] " timestamp prefix and is written in the
            // platform default charset.
            msg = new SimpleDateFormat("[yy/MM/dd_HH:mm:ss] ").format(new Date(System.currentTimeMillis())) + msg;
            byte[] abyte0 = (msg + "\n").getBytes();
            outputstream.write(abyte0);
            outputstream.flush();
            outputstream.close();
            flag = true;
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            try
            {
                if (outputstream != null)
                    outputstream.close();
            }
            catch (IOException ioexception)
            {}
        }
        catch (IOException ioexception1)
        {
            try
            {
                if (outputstream != null)
                    outputstream.close();
            }
            catch (IOException ioexception2)
            {}
        }
        finally
        {
            try
            {
                if (outputstream != null)
                    outputstream.close();
            }
            catch (IOException ioexception3)
            {}
        }
        return flag;
    }
    
    // 解压指定目录文件的某一压缩包
    private int unzip(String zipFile, String descDir)
    {
        // Returns the number of file entries extracted, or 0 after any failure. Every file entry
        // gets its extension replaced by ".iyd2" (for example "1001.txt" becomes "1001.iyd2"), is
        // buffered fully in memory, then written, and the chapter named by the text before the
        // first dot is marked downloaded. Paths collected in zipFiles let the catch block undo
        // partial work.
        Vector<String> zipFiles = new Vector<String>();
        FileInputStream fileinputstream = null;
        ZipInputStream zipinputstream = null;
        FileOutputStream fileoutputstream = null;
        int count = 0;
        try
        {
            fileinputstream = new FileInputStream(zipFile);
            zipinputstream = new ZipInputStream(fileinputstream);
            ZipEntry zipentry = null;
            byte[] buffer = new byte[1024 * 20];
            DataOutputStream dataoutputstream;
            ByteArrayOutputStream bytearrayoutputstream;
            while ((zipentry = zipinputstream.getNextEntry()) != null)
            {
                String szname = zipentry.getName();
                if (zipentry.isDirectory())
                {
                    // The trailing slash of the directory entry is removed before the path is
                    // built and checked.
                    szname = szname.substring(0, szname.length() - 1);
                    File file2 = new File(descDir);
                    file2.mkdirs();
                    File dirFile = new File(descDir + File.separator + szname);
                    // An entry that resolves outside the target folder throws, which sends control
                    // to the catch block and rolls back everything extracted so far.
                    if (!isInsideDir(file2, dirFile))
                    {
                        throw new IOException("Zip entry outside target directory: " + zipentry.getName());
                    }
                    dirFile.mkdir();
                    continue;
                }

                bytearrayoutputstream = new ByteArrayOutputStream();
                dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                
                File desfile = new File(descDir);
                desfile.mkdirs();
                // Only a dot after the first character counts, so a name like ".hidden" keeps its
                // full name.
                int index = szname.lastIndexOf('.');
                if (index > 0)
                {
                    szname = szname.substring(0, index) + ".iyd2";
                }
                File file1 = new File(descDir + File.separator + szname);
                if (!isInsideDir(desfile, file1))
                {
                    throw new IOException("Zip entry outside target directory: " + zipentry.getName());
                }
                file1.createNewFile();
                // The path is recorded before any bytes are written, so a file left half written
                // by a failure is also deleted.
                zipFiles.add(descDir + File.separator + szname);
                fileoutputstream = new FileOutputStream(file1);
                
                // 章节内容需要解码，bookinfo、list、chapters文件不需要
                boolean noLoss = !(szname.endsWith("bookinfo.iyd2") || szname.endsWith("list.iyd2") || szname.endsWith("chapters.iyd2"));
                
                // 循环读取每个zip包内容
                while (true)
                {
                    int read = zipinputstream.read(buffer);
                    if (read == -1)
                    {
                        break;
                    }
                    // For entries other than bookinfo, list and chapters, ByteTransform.decode
                    // runs over the whole buffer, and only the first read bytes are kept.
                    if (noLoss)
                        ByteTransform.decode(buffer, 0L);
                    dataoutputstream.write(buffer, 0, read);
                }
                // 将每个zip文件全部读取之后 融合到一起 ，写入到一个文件
                
                if (noLoss)
                {
                    String logPath = descDir;
                    // Each transformed entry adds a log line in the target folder with its name
                    // and the transform's position.
                    appendLog(logPath, "ds" + "unzip" + szname + (int) ByteTransform.getInstance().getPosition());
                }
                fileoutputstream.write(bytearrayoutputstream.toByteArray());
                fileoutputstream.flush();
                fileoutputstream.close();
                dataoutputstream.close();
                bytearrayoutputstream.close();
                // Everything after the first dot is cut to get the chapter id, so "1001.iyd2"
                // updates chapter "1001".
                int index2 = szname.indexOf(".");
                if (index2 > -1)
                {
                    szname = szname.substring(0, index2);
                }
                updateChapterDown(szname, "1");
                count += 1;
                // Sends arg1 0 and arg2 equal to the running count of extracted entries to the
                // handler.
                handler.obtainMessage(1, 0, count).sendToTarget();
            }
            zipinputstream.close();
            fileinputstream.close();
        }
        catch (Exception exception)
        {
            // 如果以上步骤有问题 删除下载到本地的文件  否则 手机就会存在很多错误文件
            exception.printStackTrace();
            // Resetting count makes finishDownload treat the archive as failed; each file created
            // so far is deleted and its chapter is marked not downloaded again.
            count = 0;
            for (int i = 0; i < zipFiles.size(); i++)
            {
                File file = new File(zipFiles.elementAt(i).toString());
                file.delete();
                String fileName = file.getName();
                int index = fileName.indexOf(".");
                String filename = (index > -1)?fileName.substring(0, index):fileName;
                updateChapterDown(filename, "0"); 
            }
        }
        finally
        {
            try
            {
                if (fileoutputstream != null)
                    fileoutputstream.close();
            }
            catch (IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }

            try
            {
                if (zipinputstream != null)
                    zipinputstream.close();
            }
            catch (IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }

            try
            {
                if (fileinputstream != null)
                    fileinputstream.close();
            }
            catch (IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }
        }
        return count;
    }

    // 判断文件是否位于指定目录之内
    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        // Canonical paths resolve ".." and symbolic links before comparing. Example: for dir /a/b,
        // an entry "../c" resolves to /a/c and fails; the added separator keeps /a/bc from passing
        // as a child of /a/b.
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }
    // 从文件形式加载图书章节信息到数据库

    private void loadChaptersFromFile(String bookId, String filePath)
    {
        // Reads a JSON array of chapters with cId, cName, order, isFree, packOrder and price. Any
        // JSON error anywhere discards the whole array and nothing is saved. The isDown of 1 set
        // here is overwritten by saveChapters from the files on disk.
        if (filePath == null)
        {
            return;
        }
        File file = new File(filePath);
        if (file.exists() == true)
        {
            String jsonText = readFileText(filePath);
            // 解析json文本
            try
            {
                JSONArray array = new JSONArray(jsonText);
                ChapterInfo[] chapters = new ChapterInfo[array.length()];
                for (int i = 0; i < array.length(); i++)
                {
                    chapters[i] = new ChapterInfo();
                    chapters[i].chapterId = array.getJSONObject(i).getString("cId");
                    chapters[i].name = array.getJSONObject(i).getString("cName");
                    chapters[i].order = array.getJSONObject(i).getInt("order");
                    chapters[i].isDown = 1;
                    chapters[i].isFree = array.getJSONObject(i).getInt("isFree");
                    chapters[i].packOrder = array.getJSONObject(i).getInt("packOrder");
                    try
                    {
                        // The price is stored as text in the file; a value that does not parse
                        // becomes a fee of 0.
                        chapters[i].fee = Float.parseFloat(array.getJSONObject(i).getString("price"));
                    }
                    catch (NumberFormatException e)
                    {
                        chapters[i].fee = 0f;
                        e.printStackTrace();
                    }
                }
                // The array is never null here, so this only skips an empty chapter list.
                if (chapters != null && chapters.length > 0)
                    saveChapters(bookId, chapters);
            }
            catch (Exception exception)
            {}
        }
    }
    
    private void saveChapters(String bookId, ChapterInfo[] chapters)
    {
        // Replaces all chapter rows of this book and user inside one transaction. Each chapter
        // counts as downloaded only if its <chapterId>.iyd2 exists. An empty array ends the
        // transaction without changes and returns early.
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        db.beginTransaction();
        String[] args = new String[] { bookId, UserInfo.getUserId() };
        if (chapters == null || chapters.length == 0)
        {
            db.endTransaction();
            return;
        }
        try
        {
            db.execSQL("DELETE FROM chapterlist WHERE bookid=? and userid=?;", args);
            for (int i = 0; i < chapters.length; i++)
            {
                String fn = AppConfig.bookDir + bookId + ".iyd" + "/" + chapters[i].chapterId + ".iyd2";
                if (fileExists(fn) == true)
                {
                    chapters[i].isDown = 1;
                }
                else
                {
                    chapters[i].isDown = 0;
                }
                insertChapter(bookId, chapters[i]);
            }
            db.setTransactionSuccessful();
        }
        catch (Throwable e)
        {
            // Ending without setTransactionSuccessful rolls back the delete and every insert; the
            // error is rethrown to the caller.
            db.endTransaction();
            throw e;
        }
        db.endTransaction();
        db.closeDatabase();
    }
    
    private void insertChapter(String bookId, ChapterInfo chapter)
    {
        // Uses the database already opened by saveChapters and runs inside its transaction, so it
        // neither opens nor closes the database itself. Numbers are written as text, for example a
        // fee of 1.5 as "1.5".
        if (chapter != null)
        {
            String[] args = new String[] { bookId, chapter.chapterId, "" + chapter.order, chapter.name, "" + chapter.isDown, "" + chapter.isFree, "" + chapter.packOrder, "" + chapter.fee, UserInfo.getUserId() };
            String sql = "INSERT INTO chapterlist(bookid,chapterid,orderid,name,isdown,isfree,packorder,fee,userid) VALUES(?,?,?,?,?,?,?,?,?);";
            BookDatabase db = BookDatabase.getInstance(this);
            db.execSQL(sql, args);
        }
    }
    
    // 更新章节下载状态
    private void updateChapterDown(String chapterId, String status)
    {
        // The match is on chapter id and user only, so every book of this user with the same
        // chapter id gets the new status. Status "1" means downloaded, "0" not downloaded.
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        String sql = "UPDATE chapterlist SET isdown=? WHERE chapterid=? and userid =?;";
        String args[] = new String[] { status, chapterId, UserInfo.getUserId() };
        db.execSQL(sql, args);
        db.closeDatabase();
    }
    
    // 添加下载任务
    public int addTask(Intent intent)
    {
        // Return codes: 3 for a null intent, 1 when the book extra is missing, 2 when the url is
        // missing, 4 when a task for the same book id is already in the list in any state, and 0
        // when the task was added as waiting (state 8). Only code 0 changes the list and
        // taskCount.
        int flag = 0;
        if (intent == null)
        {
            return 3;
        }
        if (tasks == null)
        {
            tasks = new ArrayList<DownloadTask>();
        }
        DownloadTask task = new DownloadTask(this);
        task.book = (BookInfo) intent.getSerializableExtra("book");
        task.url = intent.getStringExtra("url");
        task.type = intent.getStringExtra("type");
        task.state = 8;
        task.progress = 0;
        if (task.book == null)
        {
            flag = 1;
            System.out.println("任务添加失败，图书信息读取失败");
        }
        else if (task.url == null)
        {
            flag = 2;
            System.out.println("任务添加失败，下载地址读取失败");
        }
        else if (!containsBook(task.book.bookId))
        {
            tasks.add(task);
            taskCount++;
            flag = 0;
        }
        else
        {
            flag = 4;
        }
        return flag;
    }
    
    public List getTasks()
    {
        return tasks;
    }
    
    public boolean containsBook(String bookID)
    {
        if (bookID == null || tasks == null || tasks.size() <= 0)
        {
            return false;
        }
        for (int i = 0; i < tasks.size(); i++)
        {
            // Tasks match in any state, so a finished or cancelled book blocks a new task for the
            // same id for as long as the service lives.
            if (bookID.equals(((DownloadTask) tasks.get(i)).book.bookId))
            {
                return true;
            }
        }
        return false;
    }
    
    public void cancelTask(String bookID)
    {
        int index = indexOfBook(bookID);
        if (index != -1)
        {
            DownloadTask task = (DownloadTask) tasks.get(index);
            // A running task has its download cancelled, counts as a failure, stays in the list as
            // cancelled (6) and is broadcast; for non-cloud tasks the book row is removed unless
            // numeric files exist, and the next task starts.
            if (index == currentIndex || task.state == 0)
            {
                downloader.cancel(0);
                failCount++;
                // 发送取消广播，更改状态为已取消
                task.state = 6;
                tasks.set(index, task);
                sendStatusBroadcast(task.book, task.progress, 6);
                // 清除本地已下载的书籍
                if (!"cloud".equals(task.type))
                {
                    deleteBook(task.book.bookId);
                }
                // 启动已取消的任务的下一本书籍
                startNext();
            }
            else
            {
                // 从队列中删除
                tasks.remove(index);
                // Removing an earlier entry shifts the list, so currentIndex moves back to keep
                // pointing at the same task. Example: currentIndex 3 with index 1 removed becomes
                // 2.
                taskCount--;
                if (index < currentIndex)
                {
                    currentIndex--;
                }
            }
        }
    }
    
    private int indexOfBook(String bookID)
    {
        // Returns -1 when there is no list or no task has this book id.
        if (tasks != null)
        {
            for (int i = 0; i < tasks.size(); i++)
            {
                if (((DownloadTask) tasks.get(i)).book.bookId.equals(bookID))
                {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
    
    private boolean hasChapters(String bookId)
    {
        // True when at least one chapterlist row exists for this book and the current user.
        boolean flag = true;
        String args[] = new String[] { bookId, UserInfo.getUserId() };
        BookDatabase db = BookDatabase.getInstance(this);        
        db.openDatabase();
        Cursor c = db.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid DESC;", args);
        if (c.moveToFirst())
        {
            c.close();
        }
        else
        {
            c.close();
            flag = false;
        }
        db.closeDatabase();
        return flag;
    }
    
    // 更新书籍的时间
    private void updateBookTimestamp(String bookId)
    {
        // Same update as updateBookDate, with the arguments in WHERE-clause order.
        String[] args = new String[] {System.currentTimeMillis() + "", bookId, UserInfo.getUserId() };
        BookDatabase db = BookDatabase.getInstance(this);
        db.openDatabase();
        db.execSQL("UPDATE mybooks SET date=? where bookid=? and userid=?;", args);
        db.closeDatabase();
    }
    
    private boolean fileExists(String fileSource) // 根据路径定位是否有文件
    {
        // A directory counts as present only with at least two entries; a directory with one file
        // returns false. Any other path simply reports whether it exists.
        boolean isExist=true;
        String[] filelist;
        File file = new File(fileSource);
        if (file.isDirectory()) 
        {              
             filelist = file.list();              
             // 目录中文件不足两个 则返回false
             if(filelist==null || filelist.length<=1)
            	 isExist=false;
         } 
         else
         {
             isExist=file.exists();
         }             
        return isExist;
    }
    
    private String readFileText(String filePath)    // 读取指定路径下文件内容
    {
        // The buffer is sized to the file length and decoded with the platform default charset.
        // Returns null when the file is missing or reading fails.
        File file = new File(filePath);
        String result = null;
        if (file.exists() == true)
        {
            byte[] buffer = new byte[(int) file.length()];
            InputStream inputstream = null;
            try
            {
                inputstream = new FileInputStream(file);
                inputstream.read(buffer);
                inputstream.close();
                result = new String(buffer);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (inputstream != null)
                        inputstream.close();
                }
                catch (IOException ioexception)
                {}
            }
        }
        return result;
    }
    
   
}
