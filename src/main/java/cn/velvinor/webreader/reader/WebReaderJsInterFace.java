/*
 * Bridges the reader page's JavaScript to Java: each @JavascriptInterface method can be called
 * from scripts in the web view and forwards to ReaderView, its BookCallback or SelectionWebView.
 * Work that touches views is posted to ReaderView so it runs on the UI thread rather than on the
 * bridge thread. Page counts reported by the script reach refreshPage or refreshPageForConfig and
 * are handed, after a delay, to PageCountRunnable or RefreshConfigThread. updatePageCountStart
 * either finishes a pending bookmark load or fills in page totals and passes a holder to the page
 * loader.
 */
package cn.velvinor.webreader.reader;

import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.velvinor.service.util.WebReaderUtil;
import cn.velvinor.webreader.ui.WebReaderActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebReaderJsInterFace {
    WebReaderActivity wra;
    private ReaderView readerView;
    SelectionWebView selectionWebView;

    public WebReaderJsInterFace(WebReaderActivity wra,ReaderView readerView,SelectionWebView selectionWebView) {
        this.wra = wra;
        this.readerView = readerView;
        this.selectionWebView = selectionWebView;
    }

    /**
     * Each array element is saved as its own note at the place being read. A missing key throws
     * and skips the remaining elements.
     */
    @JavascriptInterface
    public void saveNote(String note){
        // The payload is decoded before it is parsed as a JSON array.
        String url = WebReaderUtil.decode(note);
        Bookmark place = wra.readerView.getBookmark();
        if(place!=null){
            Log.d("webreader","savenot"+url);
            try {
                JSONArray array = new JSONArray(url);
                for (int i=0;i<array.length();i++){
                    // Each note is built from place.copy() and then receives the fields read from
                    // the element.
                    Bookmark mark = place.copy();
                    JSONObject object = array.getJSONObject(i);
                    mark.setKeywords(object.getString("keywords").replace(" ",""));
                    mark.note = object.getString("note");
                    mark.startOffset = object.getInt("start");
                    mark.endOffset = object.getInt("end");
                    mark.color = object.getString("color");
                    mark.noteId = object.getString("operateId");
                    mark.kind = BookmarkKind.NOTE;
                    mark.richKeywords = object.getString("richKeywords");
                    wra.readerView.clearKeywordHighlight();
                    wra.readerView.scrollToNote(mark.noteId);
                    readerView.callback.saveNote(mark);
                    // After the loop, searchKeywords holds the last element's keywords with their
                    // spaces kept.
                    readerView.searchKeywords = object.getString("keywords");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @JavascriptInterface
    public void showToast(String text){
        LogUtil.log("----====="+text);
        WebReaderUtil.showToast(readerView.getContext(),text,1);
    }

    @JavascriptInterface
    public void delNote(String id){
        readerView.callback.delNote(id);
    }

    @JavascriptInterface
    public String getNoteByChapter(){
        // Notes are looked up by the URL shown in the web view, and the JSON is encoded before it
        // goes back to the script.
        String json =readerView.callback.getChapterNotes(selectionWebView.getCurrentUrl());
        return WebReaderUtil.encode(json);
    }

    @JavascriptInterface
    public void jsLoadFinish(){
        // Posted so that style application runs on the UI thread.
        readerView.post(new StyleApplyRunnable(this));

    }

    @JavascriptInterface
    public void touchText(String id){
        // Null or empty payloads are ignored; otherwise the payload is an object carrying
        // operateId and richKeywords.
        if(id==null||id.length()==0) return;
        readerView.clearKeywordHighlight();
        try {
            JSONObject object = new JSONObject(id);
            String operateId = object.getString("operateId"); 
            readerView.searchKeywords = object.getString("richKeywords");   
            readerView.scrollToNote(operateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void refreshPage(int percent,String fileName){
        // Page counting waits 250 ms. Below API level 14 the delay becomes 375 ms plus a term
        // computed from percent and the web view width.
        int delay = 250;
        if (Build.VERSION.SDK_INT < 14) {
            delay = (int) (250 * 1.5f + percent / selectionWebView.getWidth() / 100 * 800);
        }
        LogUtil.log("refreshPage--------0-----refreshPage-----------------delay=" + delay);
        readerView.postDelayed(new PageCountRunnable(this, percent, fileName), delay);
    }

    @JavascriptInterface
    public void refreshPageForConfig(int percent,String fileName) {

        // Same as refreshPage, but the base wait is 500 ms, which becomes 750 ms plus the width
        // term below API level 14.
        int delay = 500;
        if (Build.VERSION.SDK_INT < 14) {
            delay = (int) (500 * 1.5f + percent / selectionWebView.getWidth() / 100 * 800);
        }
        LogUtil.log("refreshPage--------1-----refreshPageForConfig-----------------delay=" + delay);
        readerView.postDelayed(new RefreshConfigThread(this, percent, fileName), delay);
    }

    @JavascriptInterface
    public void popNoteEdit(String id){
        readerView.callback.popNoteEdit(id);
    }

    /**
     * When pendingKey is set, a bookmark load is finishing: the parked task runs once and is
     * cleared, and the view is marked ready. Otherwise the measured bookmark is matched to a
     * holder: the current one when current is true, else the secondary one if it holds an equal
     * bookmark. If the current holder's URL differs, loading is dismissed and nothing else is
     * done.
     */
    final void updatePageCountStart(final int totalPages, final String name, boolean current){
    	LogUtil.log("new7---------------11111111------------------------------");
        selectionWebView.setTotalPages(totalPages);
        if(readerView.pendingKey!=null){
			if(readerView.pendingTask!=null){
				readerView.pendingTask.run();
				readerView.pendingTask = null;
			}
            selectionWebView.setReady(true);
            readerView.callback.dismissLoading();
        }else{
        	LogUtil.log("new7---------------222222222222------------------------------");
            Bookmark mark = selectionWebView.currentBookmark;
            PageHolder holder;
            if(current){
                holder = readerView.pageView.pageManager.getCurrentHolder();
            }else{
                holder = readerView.pageView.pageManager.getSecondaryHolder();
                if(holder!=null&&mark.equals(holder.getBookmark())){
                    holder = readerView.pageView.pageManager.getSecondaryHolder();
                }else{
                    holder = readerView.pageView.pageManager.getCurrentHolder();
                    if(!mark.getUrl().equals(holder.getBookmark().getUrl())){
                        selectionWebView.setReady(true);
                        readerView.callback.dismissLoading();
                        return;
                    }
                }
            }
            mark.setTotalPages(selectionWebView.getTotalPages());
            // The page index is progress scaled over the last index. Example: progress 0.5 with 11
            // pages gives (int)(0.5 * 10) = 5. A jump to the last page uses totalPages - 1
            // instead.
            if(mark.jumpToLastPage) {
                mark.setCurrentPage(mark.getTotalPages() - 1);
            }else{
            mark.setCurrentPage((int) (mark.getProgress()*(mark.getTotalPages()-1)));
            }
            // The tag is NOTHING after a chapter jump or for the secondary holder, FIRST when no
            // secondary holder exists yet, and otherwise NEXT or PREVIOUS depending on the page
            // manager's direction.
            TaskTag tag ;
            if(readerView.chapterJumping){
                readerView.chapterJumping = false;
                tag = TaskTag.NOTHING;
            }else {
                if(readerView.pageView.pageManager.getSecondaryHolder() == null){
                    tag = TaskTag.FIRST;
                }else if(holder == readerView.pageView.pageManager.getCurrentHolder()){
                    if(readerView.pageView.pageManager.isForward){
                        tag = TaskTag.NEXT;
                        LogUtil.log("new9------------no----TaskTag.NEXT----------");
                    }else{
                        tag = TaskTag.PREVIOUS;
                        LogUtil.log("new9------------no----TaskTag.PREVIOUS----------");
                    }
                }else {
                    tag = TaskTag.NOTHING;
                }
            }
            readerView.pageView.pageManager.pageLoader.load(holder,selectionWebView,tag);

        }
    }

    @JavascriptInterface
    public void openImage(String value) {
        readerView.openImage(value);
    }
}
