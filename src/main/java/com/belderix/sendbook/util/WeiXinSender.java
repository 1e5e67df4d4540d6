/*
 * Shares a book to a WeChat chat as an app-extend message carrying the book's file path, a title,
 * a cover thumbnail and JSON book details. sendFileOnNewThread runs sendFile on the instance's
 * single-thread executor and then shuts it down, so each instance accepts only one such call.
 * sendFile posts onStart to the main looper and then one outcome: not installed, file too big,
 * success or fail. getBookImageByByte supplies the thumbnail as cover bytes of at most 32 KB, the
 * bundled default image, or null.
 */
package com.belderix.sendbook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.PrefUtil;
import com.belderix.sendbook.R;
import com.belderix.sendbook.model.ExtendInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeiXinSender {
	
	private Context mContext;
	private ExecutorService executorService;
	
	/**
	 * Scratch values that each getBookImageByByte call rewrites: the normalised cover path and the
	 * file it resolves to.
	 */
	private String imgString = null;
	private File imgFile = null;

	public WeiXinSender(Context context) {
		this.mContext = context;
		executorService = Executors.newSingleThreadExecutor();
	}

	public void sendFileOnNewThread(final Book sendBook,
			final WeiXinSendListener wxSendListener) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				sendFile(sendBook, wxSendListener);
			}
		});
		// shutdown lets the queued send finish, but later execute calls on this instance throw
		// RejectedExecutionException.
		executorService.shutdown();
	}

	final void sendFile(final Book sendBook,
			final WeiXinSendListener wxSendListener) {

		// A handler on the main looper makes every listener callback run on the UI thread, in the
		// order posted.
		Handler handler = new Handler(Looper.getMainLooper());
		try {

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (wxSendListener != null) {
						wxSendListener.onStart();
					}
				}
			});

			IWXAPI api = WXAPIFactory.createWXAPI(mContext,
					BookSender.WX_APP_ID, false);

			// Without WeChat installed, only onWeiXinNotInstalled follows onStart and no message
			// is built.
			if (!api.isWXAppInstalled()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (wxSendListener != null) {
							wxSendListener.onWeiXinNotInstalled();
						}
					}
				});
			} else {

				WXAppExtendObject appdata = new WXAppExtendObject();
				WXMediaMessage msg = new WXMediaMessage();

				// Normal books send their file path; book-city books that are not CM set fileData
				// to null, and CM books set neither field.
				if (BookSender.isNormalBook(sendBook)) {
					appdata.filePath = sendBook.getFilePath();
				} else if (!BookSender.isCmBook(sendBook) && BookSender.isBookCityBook(sendBook)) {
					appdata.fileData = null;
				}

				msg.title = clearFileSuffix(sendBook.getBookName());
				// thumbData may be null when the cover stays over 32 KB after scaling or download.
				msg.thumbData = getBookImageByByte(sendBook);

				// Only a non-empty filePath is size-checked. The limit is 10 * 1024 * 1024 =
				// 10485760 bytes, so a file of exactly that size passes, and a missing file has
				// length 0 and passes too.
				if (!TextUtils.isEmpty(appdata.filePath)
						&& new File(appdata.filePath).length() > (10 * 1024 * 1024)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (wxSendListener != null) {
								wxSendListener.onSendFileIsToBig();
							}
						}
					});
				} else {
					ExtendInfo extendJsonInfo = getExtendJsonInfo(sendBook);
					// Default Gson leaves out null fields, so the JSON holds only the wx fields
					// and sendUserId that were set.
					appdata.extInfo = new Gson().toJson(extendJsonInfo);
					msg.mediaObject = appdata;
					msg.description = "需要最新版" + mContext.getString(R.string.app_name) + "打开";

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction id.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					// WXSceneSession targets a chat session rather than moments or favourites.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// onSuccess below only means that sendReq was called without throwing.
					api.sendReq(req);

					handler.post(new Runnable() {
						@Override
						public void run() {
							if (wxSendListener != null) {
								wxSendListener.onSuccess();
							}
						}
					});
				}
			}

		} catch (Exception e) {
			// Any exception, including a cover that cannot be read or decoded, ends in onFail
			// after onStart.
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (wxSendListener != null) {
						wxSendListener.onFail();
					}
				}
			});
		}
	}

	/**
	 * wxBookOrigin comes from the book's extStrA and wxBookUrl from its file path; the user id is
	 * read with an empty-string default.
	 */
	private ExtendInfo getExtendJsonInfo(Book book) {
		ExtendInfo extendInfo = new ExtendInfo();
		extendInfo.setWxBookID(book.getBookId());
		extendInfo.setWxBookName(book.getBookName());
		extendInfo.setWxBookFormat(getBookFormat(book));
		extendInfo.setWxBookOrigin(book.getExtStrA());
		extendInfo.setWxBookUrl(book.getFilePath());
		
		extendInfo.setSendUserId(PrefUtil.getString(SPKey.USER_ID, ""));

		return extendInfo;
	}

	private byte[] getBookImageByByte(Book book) throws IOException {
		byte[] bitmapByte = null;

		if (TextUtils.isEmpty(book.getCoverUri())) {
			bitmapByte = createDefaultImgByte();
		} else {
			imgString = new File(book.getCoverUri()).toString();
			String[] imgs = imgString.split(":");
			Log.i("eeeee,",  "imgs[0]="+imgs[0]);
			if(imgs[0].equals("file"))
				imgFile = new File(imgString.substring(imgString.indexOf(":")+1));
			else
				imgFile = new File(book.getCoverUri());
			Log.i("eeeee,",  "new File(book.getCoverUri())"+new File(book.getCoverUri())+"\n" +
							"new File(book.getCoverUri()).getAbsolutePath()"+new File(book.getCoverUri()).getAbsolutePath()+"\n" +
			  			     "imgString= "+imgString+" \n "+
					         "imgFile= "+imgFile);
			if (!imgFile.exists() && !book.getCoverUri().startsWith("http")) {
				bitmapByte = createDefaultImgByte();
			} else {
				// length() is 0 for a missing file, so http covers reach the else branch and are
				// downloaded whole, then dropped when over the limit of 32 * 1024 = 32768 bytes.
				if (imgFile.length() > 32 * 1024) {
					// Large local covers are scaled to sides of 200 px or less and re-encoded as
					// PNG. If decoding yields no bitmap, compress throws and sendFile reports
					// onFail.
					Bitmap bitmap = BookSender.revitionImageSize(imgFile.getAbsolutePath());
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream );
		            bitmapByte = byteArrayOutputStream.toByteArray();
		            // A scaled PNG still over 32 KB is dropped, leaving no thumbnail.
		            if(bitmapByte.length > 32 * 1024){
		            	bitmapByte = null;
		            }
		            
				} else {
					// Small covers are used as raw bytes, read from the stripped path for file:
					// covers and otherwise from the cover string. getBytes fetches that string
					// over HTTP when it starts with http and may return null.
					if(imgs[0].equals("file"))
						bitmapByte = BookSender.getBytes(imgFile.toString());
					else
						bitmapByte = BookSender.getBytes(book.getCoverUri());
					// A downloaded cover over 32 KB is no thumbnail either.
					if (bitmapByte != null && bitmapByte.length > 32 * 1024) {
						bitmapByte = null;
					}
				}
			}
		}

		return bitmapByte;
	}

	/**
	 * Normal books take the text after the last dot of the file path, so /sdcard/a.b.epub gives
	 * epub and a path with no dot comes back whole. CM books give cmbook and book-city books give
	 * iyde.
	 */
	private String getBookFormat(Book book) {
		String bookFormat = "";

		if (BookSender.isNormalBook(book)) {
			String[] format = book.getFilePath().split("\\.");
			bookFormat = format[format.length - 1];
		} else if (BookSender.isCmBook(book)) {
			bookFormat = "cmbook";
		} else if (BookSender.isBookCityBook(book)) {
			bookFormat = "iyde";
		}
		return bookFormat;
	}

	/**
	 * Draws the bundled default drawable at its intrinsic size, with an alpha channel only when it
	 * is not opaque, and returns it as PNG bytes. This image is not checked against the 32 KB
	 * limit.
	 */
	private byte[] createDefaultImgByte() {
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.default_image_small);
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}

	/**
	 * Strips the suffix only for names with exactly one dot: book.txt gives book, while a.b.txt
	 * and names without a dot come back unchanged.
	 */
	private static String clearFileSuffix(String bookName) {
		String[] split = bookName.split("\\.");
		if (split.length == 2) {
			return split[0];
		}

		return bookName;
	}

	/**
	 * Returns a dot plus the last dot-separated piece, so a.b.epub gives .epub and book gives
	 * .book. The input comes back as it is only when split yields no pieces, as for a string made
	 * only of dots.
	 */
	public static String getFileSuffix(String bookfilePath) {
		String[] split = bookfilePath.split("\\.");

		if (split != null && split.length > 0) {
			return "." + split[split.length - 1];
		}

		return bookfilePath;
	}
}
