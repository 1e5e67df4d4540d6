package com.velvinor.bookcity;

import android.view.View;

import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.user.UserInfo;

import java.io.File;

/** The download wizard's delete button: the downloaded book, its rows and its files go. */
class DeleteBookClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    DeleteBookClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        BookDatabase db = BookDatabase.getInstance(wizard);
        db.open();
        db.execute("DELETE FROM chapterlist WHERE bookid=? and userid=?;", new Object[]{wizard.bookId, UserInfo.getUserId()});
        db.execute("DELETE FROM mybooks WHERE bookid=? and userid=?;", new Object[]{wizard.bookId, UserInfo.getUserId()});
        db.close();
        File dir = new File(AppConfig.bookDir + wizard.bookId + ".iyd");
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
        wizard.finishWithResult();
    }
}
