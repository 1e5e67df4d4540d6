/*
 * Shares a book by email. It builds an ACTION_SEND intent with an attachment, a subject and an
 * HTML body, then starts a chooser for it. sendToEmailOnNewThread queues the work on the
 * instance's single-thread executor, and sendToEmail posts onStart and then onSuccess or onFail to
 * the main looper. Ordinary book files are attached directly; other books get a freshly written
 * .iyde file in the send cache directory. onSuccess means the chooser was started, not that any
 * mail left the device.
 */
package com.belderix.sendbook.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.google.gson.Gson;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.utils.BookTypeUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.PrefUtil;
import com.belderix.sendbook.R;
import com.belderix.sendbook.model.ExtendInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmailSender {

	private Context mContext;
	private ExecutorService executorService;

	public EmailSender(Context context) {
		this.mContext = context;
		// One worker thread runs queued sends one at a time, in order. This class never shuts it
		// down, so one instance can take repeated sends.
		executorService = Executors.newSingleThreadExecutor();
	}

	public void sendToEmailOnNewThread(final Book sendBook,
			final EmailSendListener emailSendListener) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				sendToEmail(sendBook, emailSendListener);
			}
		});
	}

	final void sendToEmail(final Book sendBook,
			final EmailSendListener emailSendListener) {

		// Callbacks go through the main looper so listeners run on the UI thread; posting onStart
		// first keeps it ahead of the outcome in that queue.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (emailSendListener != null) {
					emailSendListener.onStart();
				}
			}
		});
		try {

			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the matching activities to those that handle mail
			// messages.
			mailIntent.setType("message/rfc822");

			startSendToEmail(sendBook, setIntentToEmail(mailIntent));

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (emailSendListener != null) {
						emailSendListener.onSuccess();
					}
				}
			});

		} catch (Exception e) {
			// Any exception, such as a missing asset or a cache file that cannot be written, ends
			// in onFail instead of escaping the worker thread.
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (emailSendListener != null) {
						emailSendListener.onFail();
					}
				}
			});
		}
	}

	/**
	 * Pins the intent to the first resolved activity whose package or class name contains "mail"
	 * in any case, such as a package named com.example.mailapp. When none matches, the intent
	 * stays open to every handler of the type.
	 */
	private Intent setIntentToEmail(Intent mailIntent) {
		List<ResolveInfo> resInfo = mContext.getPackageManager()
				.queryIntentActivities(mailIntent, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
						"mail")
						|| resolveInfo.activityInfo.name.toLowerCase()
								.contains("mail")) {
					mailIntent.setPackage(resolveInfo.activityInfo.packageName);
					break;
				}
			}
		}

		return mailIntent;
	}

	private void startSendToEmail(Book sendBook, Intent mailIntent)
			throws IOException {

		Intent intent = addMailIntentExtra(sendBook, mailIntent);

		// The subject puts the book name in 《》 brackets, followed by the app name; the body is the
		// HTML template rendered by Html.fromHtml.
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				"《" + sendBook.getBookName() + "》--来自"
						+ mContext.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(getEmailContent(sendBook).toString()));

		mContext.startActivity(Intent.createChooser(intent, "Mail Chooser"));

	}

	/**
	 * Reads the asset template line by line, replacing each bookname with the book name in 《》 and
	 * each {app_name} with the app name, and joins the lines with no separator. Closing the
	 * BufferedReader in finally also closes the asset stream beneath it.
	 */
	public StringBuilder getEmailContent(Book book) throws IOException {
		StringBuilder sb = new StringBuilder();
		InputStream mEmailContentStream = mContext.getAssets().open("BookSendEmailContent.html");
		InputStreamReader mContentReader = new InputStreamReader(mEmailContentStream);
		BufferedReader mEmailContentBr = new BufferedReader(mContentReader);

		try {
		String line = "";
		while ((line = mEmailContentBr.readLine()) != null) {
			if (line.contains("bookname")) {
				line.trim();
				line = line.replace("bookname","《"+book.getBookName()+"》");
			}
			
			if (line.contains("{app_name}")) {
				line.trim();
				line = line.replace("{app_name}",mContext.getString(R.string.app_name));
			}
			sb.append(line);
		}
		} finally {
			mEmailContentBr.close();
		}

		return sb;
	}

	private Intent addMailIntentExtra(Book sendBook, Intent mailIntent)
			throws IOException {
		// Normal books attach their own file by path; book-city and CM books attach a generated
		// .iyde file instead.
		if (BookSender.isNormalBook(sendBook)) {
			String fileFullPath = sendBook.getFilePath();
			mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileFullPath)));
		} else {
			// Commas, square brackets, spaces and both ASCII and full-width colons become hyphens.
			// For example, "A [B]: C" becomes "A--B---C", giving A--B---C.iyde.
			String sendFileName = sendBook.getBookName()
					.replaceAll(",", "-")
					.replaceAll("(\\[)", "-")
					.replaceAll("(\\])", "-")
					.replaceAll(" ", "-")
					.replaceAll(":", "-")
					.replaceAll("：", "-");
			File bookFile = createEmailIydFile(sendBook,
					BookSender.getEmailBookCacheDirPath() + File.separator
							+ sendFileName + ".iyde");
			if (bookFile != null) {
				mailIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(bookFile));
			}
		}
		return mailIntent;
	}

	/**
	 * Deletes any file already at filePath and creates an empty one, so repeat sends overwrite it.
	 * CM books are left with an empty file. Other books get UTF-8 JSON with the stored user id
	 * (empty-string default), the book name and the book id.
	 */
	public File createEmailIydFile(final Book sendBook, String filePath)
			throws IOException {

		File iydeFile = new File(filePath);
		if (iydeFile.exists()) {
			iydeFile.delete();
		}
		iydeFile.createNewFile();
		FileOutputStream fis = new FileOutputStream(iydeFile);

		if (!BookTypeUtils.isCmBook(sendBook)) {
			ExtendInfo iydeInfo = new ExtendInfo();
			iydeInfo.setSendUserId(PrefUtil.getString(SPKey.USER_ID, ""));
			iydeInfo.setBookName(sendBook.getBookName());
			iydeInfo.setBookId(sendBook.getBookId());

			Gson gson = new Gson();
			String jsonInfo = gson.toJson(iydeInfo);

			byte[] buffer = jsonInfo.getBytes("UTF-8");
			fis.write(buffer, 0, jsonInfo.getBytes().length);
		}

		fis.close();
		return iydeFile;
	}

}
