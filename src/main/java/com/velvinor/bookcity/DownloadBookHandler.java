package com.velvinor.bookcity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.ChapterSet;
import com.velvinor.sunshinereader.logo.ExtraInfo;
import com.velvinor.sunshinereader.logo.PayInfo;
import com.velvinor.util.net.NetRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * The download wizard's replies. Codes: 7 the book's detail (then step 1), 0 the chapter list to
 * update (then done), 4 the pack: its zip is unpacked (6 = a chapter unpacked, UNPACKED = done,
 * step 5) or, not being a zip, it is the order to confirm (step 2); 3 the order's answer (paid:
 * the pack again, else its message and done); 8 the pending order asked again; 9 / 10 the chapter
 * list and state fetched when the wizard closed.
 */
class DownloadBookHandler extends Handler {
    static final int UNPACKED = 11;
    private final DownloadBook wizard;

    DownloadBookHandler(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                wizard.progressText.setText("正在解压(" + msg.arg1 + ")");
                break;
            case UNPACKED:
                if (msg.arg1 == 1) {
                    wizard.paid = true;
                    DownloadBook.showStepOf(wizard, 5);
                } else {
                    wizard.statusText.setText("解压失败,请重新下载");
                    wizard.backButton.setEnabled(true);
                }
                break;
            case 8:
                wizard.bookDownloader.request("http://z.bookserver.example/mobile/serverx/android/5.6",
                        BookCityApi.orderRequest(wizard.orderId), 3);
                break;
            case NetRequest.PROGRESS:
                wizard.progressBar.setProgress(msg.arg2);
                wizard.progressText.setText("正在下载(" + msg.arg2 + "%)");
                wizard.stopButton.setEnabled(true);
                break;
            case NetRequest.FAILED:
                if (msg.arg1 != 9 && msg.arg1 != 10 && !wizard.isFinishing()) {
                    wizard.statusText.setText("联网失败,请稍后重试");
                    wizard.backButton.setEnabled(true);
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
            case 9:
                DownloadBook.updateChapterDbOf(wizard, (byte[]) obj);
                break;
            case 0:
                DownloadBook.updateChapterDbOf(wizard, (byte[]) obj);
                wizard.finishWithResult();
                break;
            case 7:
                try {
                    wizard.bookInfo = BookCityApi.parseBook(new JSONObject(new String((byte[]) obj)));
                    wizard.titleText.setText(wizard.bookInfo.bookName);
                    wizard.sizeText.setText(wizard.bookInfo.wordCount);
                    DownloadBook.showStepOf(wizard, 1);
                } catch (Exception e) {
                    wizard.statusText.setText("获取图书信息失败");
                }
                break;
            case 4: {
                final File file = new File((String) obj);
                if (BookDownLoadHandler.isZip(file)) {
                    wizard.progressText.setText("正在解压");
                    new Thread("unpack") {
                        @Override
                        public void run() {
                            obtainMessage(UNPACKED, wizard.unpackDownloaded() ? 1 : 0, 0).sendToTarget();
                        }
                    }.start();
                } else {
                    PayInfo order = BookDownLoad.parseOrderInfo(readAndDelete(file));
                    if (order == null || order.orderId == null || order.orderId.length() == 0) {
                        wizard.statusText.setText(order == null ? "下载失败" : order.msg);
                        wizard.backButton.setEnabled(true);
                        return;
                    }
                    wizard.extraInfo = new ExtraInfo();
                    wizard.extraInfo.msg = order.msg;
                    wizard.extraInfo.orderId = order.orderId;
                    wizard.extraInfo.orderFee = order.point + "点";
                    wizard.extraInfo.url = order.url;
                    wizard.orderId = order.orderId;
                    wizard.orderFee = "第" + order.from + "至" + order.to + "章，" + order.point + "点";
                    wizard.chapterSet = new ChapterSet();
                    ChapterSet.Item item = new ChapterSet.Item();
                    item.name = order.orderId;
                    item.orderId = wizard.orderFee;
                    wizard.chapterSet.chapters = new ChapterSet.Item[]{item};
                    wizard.statusText.setText(order.msg);
                    DownloadBook.showStepOf(wizard, 2);
                }
                break;
            }
            case 3:
                try {
                    JSONObject answer = new JSONObject(new String((byte[]) obj));
                    if (answer.optInt("flag") == 1 && answer.optString("url").length() > 0) {
                        wizard.downloadUrl = answer.optString("url");
                        wizard.orderId = null;
                        DownloadBook.showStepOf(wizard, 1);
                    } else {
                        Toast.makeText(wizard, answer.optString("msg", "订购未完成"), Toast.LENGTH_LONG).show();
                        wizard.finishWithResult();
                    }
                } catch (Exception e) {
                    wizard.finishWithResult();
                }
                break;
            default:
                break;
        }
    }

    private String readAndDelete(File file) {
        String text = new String(readAll(file));
        file.delete();
        return text;
    }

    static byte[] readAll(File file) {
        try {
            java.io.InputStream in = new java.io.FileInputStream(file);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }
}
