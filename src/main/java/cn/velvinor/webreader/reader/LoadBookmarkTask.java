package cn.velvinor.webreader.reader;

import android.os.AsyncTask;

import cn.velvinor.webreader.epub.EpubBook;
import cn.velvinor.webreader.epub.ChapterEntry;

/**
 * Loads a place's chapter again: the page is built off the main thread and then given to the web
 * view.
 */
class LoadBookmarkTask extends AsyncTask<Bookmark, Void, String> {
    private final SelectionWebView webView;
    private Bookmark mark;

    LoadBookmarkTask(SelectionWebView webView) {
        this.webView = webView;
    }

    @Override
    protected String doInBackground(Bookmark... marks) {
        mark = marks[0];
        EpubBook book = webView.readerView.epubBook;
        ChapterEntry chapter = book == null ? null : book.getChapter(mark.getChapterKey());
        return chapter == null ? null : book.buildPage(chapter);
    }

    @Override
    protected void onPostExecute(String html) {
        if (html == null) {
            webView.readerView.callback.dismissLoading();
        } else if (webView.readerView.selectionWebView == webView) {
            webView.loadChapter(mark, html);
        }
    }
}
