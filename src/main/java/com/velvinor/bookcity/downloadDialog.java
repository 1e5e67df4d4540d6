package com.velvinor.bookcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

/**
 * BookDownLoad's questions, as a dialog screen answering RESULT_OK (the first button) or
 * RESULT_CANCELED. flag: 0 confirm an order (from, to, size, point, remain), 1 a recharge is
 * needed, 2 the book is fetched in the background, 3 stop the download, 5 stop the catalogue
 * update, 6 the network failed (retry), 7 the book is bought on its detail screen; message,
 * bookname and notice are shown. activity is the one open, which BookDownLoad closes with itself.
 */
public class downloadDialog extends Activity {
    public static downloadDialog activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_dialog);
        Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        int flag = b.getInt("flag");
        String message = b.getString("message");
        String title;
        String text;
        String ok;
        String cancel = "取消";
        switch (flag) {
            case 0:
                title = "订购确认";
                text = "《" + value(b.getString("bookname")) + "》从“" + value(b.getString("from")) + "”到“"
                        + value(b.getString("to")) + "”共" + b.getInt("size") + "章，需" + b.getInt("point")
                        + "点，您的余额为" + b.getInt("remain") + "点。";
                ok = "确认订购";
                break;
            case 1:
                title = "余额不足";
                text = empty(message) ? "您的余额不足，请先充值。" : message;
                ok = "去充值";
                break;
            case 2:
                title = "下载";
                text = "《" + value(b.getString("bookname")) + "》将在后台下载，下载完成后会放到书架上。";
                ok = "下载";
                break;
            case 3:
                title = "提示";
                text = empty(message) ? "下载任务正在进行!" : message;
                ok = "取消下载";
                cancel = "继续下载";
                break;
            case 5:
                title = "提示";
                text = empty(message) ? "目录正在更新!" : message;
                ok = "取消更新";
                cancel = "继续更新";
                break;
            case 6:
                title = "联网失败";
                text = "联网失败，是否重试？";
                ok = "重试";
                break;
            case 7:
                title = "提示";
                text = "请到图书简介页购买本书。";
                ok = "去简介页";
                break;
            default:
                title = "提示";
                text = value(message);
                ok = "确定";
                break;
        }
        String notice = b.getString("notice");
        if (!empty(notice) && (flag == 0 || flag == 1)) {
            text = text + "\n" + notice;
        }
        ((TextView) findViewById(R.id.download_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.download_dialog_message)).setText(text);
        Button okButton = (Button) findViewById(R.id.download_dialog_ok);
        Button cancelButton = (Button) findViewById(R.id.download_dialog_cancel);
        okButton.setText(ok);
        cancelButton.setText(cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
