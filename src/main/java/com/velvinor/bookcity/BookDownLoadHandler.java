package com.velvinor.bookcity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velvinor.cloud.BookmarkRecord;
import com.velvinor.iyd.menu.PopuEndDialog;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.PayInfo;
import com.velvinor.util.net.NetRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * BookDownLoad's replies and steps. Request codes (NetRequest): 157 / 159 a pack, 149 an order
 * (their reply is saved as the book's "zip": a zip is unpacked, anything else is the order's
 * answer, routed by its pop), 151 a chapter with the chapter list, -1 the chapter list with the
 * book's state, 153 the cloud bookmarks, 13 the book's detail, 11 a cover. Own messages: 2 a
 * chapter unpacked (arg1 = count), UNZIPPED the unpacking ended (arg1 1 = ok), OPEN_CHAPTER /
 * FETCH_CHAPTER the chapter of a cloud bookmark is on the device / is to be fetched.
 */
class BookDownLoadHandler extends Handler {
    static final int UNZIPPED = 3;
    static final int OPEN_CHAPTER = 4;
    static final int FETCH_CHAPTER = 5;
    static final String SEPARATOR = "\t\t\t\n";
    private final BookDownLoad screen;

    BookDownLoadHandler(BookDownLoad screen, Looper looper) {
        super(looper);
        this.screen = screen;
    }

    private String bookDir() {
        return AppConfig.bookDir + BookDownLoad.bookId + ".iyd/";
    }

    private String bookName() {
        return screen.bookInfo == null ? null : screen.bookInfo.bookName;
    }

    @Override
    public void handleMessage(Message msg) {
        if (screen.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                screen.percentText.setText("已解压" + msg.arg1 + "章");
                break;
            case UNZIPPED:
                screen.state = 0;
                if (msg.arg1 == 1) {
                    screen.addCloudRecord();
                    screen.loadChapter(bookDir(), bookName(), firstChapter(), "endpage".equals(screen.position));
                } else {
                    screen.showErrorAndClose("解压失败,请重新下载");
                }
                break;
            case OPEN_CHAPTER:
                screen.openBookInReader();
                screen.loadChapter(bookDir(), bookName(), (String) msg.obj, false);
                break;
            case FETCH_CHAPTER:
                screen.targetChapterId = (String) msg.obj;
                screen.downloadTargetChapter();
                break;
            case NetRequest.PROGRESS:
                screen.progress = msg.arg2;
                screen.setViewState(4);
                screen.percentText.setText(msg.arg2 + "%");
                break;
            case NetRequest.FAILED:
                screen.state = 0;
                if (msg.arg1 != 11) {
                    screen.showErrorAndClose(screen.networkErrorMsg);
                }
                break;
            case NetRequest.SUCCEED:
                onReply(msg.arg1, msg.obj);
                break;
            default:
                break;
        }
    }

    private void onReply(int code, Object obj) {
        switch (code) {
            case 149:
            case 157:
            case 159: {
                File file = new File((String) obj);
                if (isZip(file)) {
                    screen.startUnzip();
                } else {
                    String text = screen.readTextFile(file.getPath());
                    file.delete();
                    onOrder(text);
                }
                break;
            }
            case 151: {
                String[] parts = screen.splitBy(text(obj), SEPARATOR);
                boolean saved = screen.handleChapterResponse(parts[0]);
                if (parts.length > 1) {
                    screen.handleServerResponse(parts[1].getBytes());
                }
                screen.state = 0;
                if (saved) {
                    screen.openBookInReader();
                    screen.loadChapter(bookDir(), bookName(), screen.targetChapterId, false);
                } else {
                    onOrder(parts[0]);
                }
                break;
            }
            case -1: {
                String[] parts = screen.splitBy(text(obj), SEPARATOR);
                screen.handleServerResponse(parts[0].getBytes());
                if (parts.length > 1 && screen.bookInfo != null) {
                    try {
                        JSONObject state = new JSONObject(parts[1]);
                        screen.bookInfo.status = state.optString("status", screen.bookInfo.status);
                        screen.bookInfo.lastChapter = state.optString("lastChapter", screen.bookInfo.lastChapter);
                    } catch (Exception e) {
                        // no state: the book's stays
                    }
                }
                screen.state = 0;
                screen.writeDownloadList(BookDownLoad.bookId, bookName(),
                        screen.bookInfo == null ? null : screen.bookInfo.author);
                if (screen.updateChapter) {
                    screen.updateChapter = false;
                    screen.downloadZip();
                } else {
                    screen.notifyReader(true);
                    screen.closeDownload();
                }
                break;
            }
            case 153: {
                List records = BookDownLoad.parseBookmarks(text(obj));
                screen.bookmark = false;
                BookmarkRecord newest = null;
                for (int i = 0; records != null && i < records.size(); i++) {
                    BookmarkRecord r = (BookmarkRecord) records.get(i);
                    if (!"del".equals(r.status) && (newest == null || r.localCreateDate > newest.localCreateDate)) {
                        newest = r;
                    }
                }
                if (newest != null) {
                    screen.fetchChapter(newest.chapterId);
                } else {
                    screen.startDownload();
                }
                break;
            }
            case 13: {
                try {
                    screen.bookInfo = BookCityApi.parseBook(new JSONObject(text(obj)));
                } catch (Exception e) {
                    // the detail stays as it was
                }
                screen.notifyDownloadComplete();
                break;
            }
            default:
                break;
        }
    }

    /** The answer to an order: the pop says what comes next. */
    private void onOrder(String text) {
        PayInfo info = BookDownLoad.parseOrderInfo(text);
        if (info == null) {
            screen.showErrorAndClose(screen.networkErrorMsg);
            return;
        }
        screen.orderInfo = info;
        screen.loadingLayout.setVisibility(View.GONE);
        if ("dlurl".equals(info.pop)) {
            // the background download needs the book's detail: asked first when it is not known
            screen.fetchBookInfo |= screen.bookInfo == null;
            screen.showDownloadDialog(2, info.msg);
        } else if ("confirm".equals(info.pop)) {
            if ("endpage".equals(screen.position)) {
                askNextPack(info);
            } else {
                screen.showDownloadDialog(0, info.msg);
            }
        } else if ("expressRecharge".equals(info.pop) || "ucRecharge".equals(info.pop)) {
            screen.payData = text;
            screen.showDialog = true;
            screen.showDownloadDialog(1, info.msg);
        } else if ("intro".equals(info.pop)) {
            screen.showErrorAndClose(screen.introPageMsg);
        } else {
            screen.showErrorAndClose(info.msg == null || info.msg.length() == 0 ? "下载失败" : info.msg);
        }
    }

    /** The reader reached the last chapter on the device: the purchase popup for the next pack. */
    private void askNextPack(PayInfo info) {
        Intent intent = new Intent(screen, PopuEndDialog.class);
        intent.putExtra("bookid", BookDownLoad.bookId);
        intent.putExtra("chapterid", screen.chapterId);
        int pack = 0;
        try {
            pack = Integer.parseInt(info.packType);
        } catch (NumberFormatException e) {
            // not a pack number: pack 0
        }
        intent.putExtra("packid", pack);
        intent.putExtra("fee_sum", info.point);
        intent.putExtra("fromname", info.from);
        intent.putExtra("toname", info.to);
        intent.putExtra("chaptersum", info.size);
        intent.putExtra("bookname", info.bookName);
        screen.startActivity(intent);
        screen.closeDownload();
    }

    /** The chapter to open after a download: the one asked for, else the first one on the device. */
    private String firstChapter() {
        if (screen.chapterId != null && screen.chapterId.length() > 0) {
            return screen.chapterId;
        }
        List chapters = BookDownLoad.loadChapters(screen, BookDownLoad.bookId);
        for (Object o : chapters) {
            com.velvinor.sunshinereader.logo.ChapterInfo c = (com.velvinor.sunshinereader.logo.ChapterInfo) o;
            if (BookDownLoad.chapterFileExists(BookDownLoad.bookId, c.chapterId)) {
                return c.chapterId;
            }
        }
        return null;
    }

    private static String text(Object obj) {
        return obj instanceof byte[] ? new String((byte[]) obj) : String.valueOf(obj);
    }

    static boolean isZip(File file) {
        byte[] head = new byte[2];
        try {
            InputStream in = new FileInputStream(file);
            try {
                return in.read(head) == 2 && head[0] == 'P' && head[1] == 'K';
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
