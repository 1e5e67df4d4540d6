/*
 * Refreshes cached HTML pages and their resources when an UpdateHtmlEvent arrives. The handler
 * throttles requests per cache key with a timestamp kept in the "html_cache" preferences, and it
 * skips events whose request flag is already in flight. A successful response is parsed to
 * download any missing resource files and to write the first HTML document under the download
 * root. Each target path is first checked to stay inside that root, and then the timestamp is
 * refreshed.
 */
package com.belderix.iyd.iydaction.bookCity;

import android.content.Context;
import android.util.Log;

import com.belderix.iydbooknote.utils.HtmlFileWriter;
import com.belderix.iydcore.event.bookcity.UpdateHtmlEvent;
import com.belderix.iydtools.AppPrefs;
import com.belderix.iydtools.app.BaseAction;
import com.belderix.iydtools.net.FileResponseHandler;
import com.belderix.iydtools.net.ResponseHandler;
import com.belderix.iydtools.utils.FileUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.PathUtils;
import com.belderix.iydtools.utils.UrlUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateHtmlCacheAction extends BaseAction {

    public static final String SP_NAME = "html_cache";

    public UpdateHtmlCacheAction(Context context) {
        super(context);
    }

    public void onEventBackgroundThread(UpdateHtmlEvent event) {
        if (!event.isSuccess()) {
            return;
        }
        if (mIydApp.getNetManager().isRequesting(event.flag)) {
            return;
        }
        long cacheTime = AppPrefs.getLong(mIydApp, SP_NAME, event.cacheKey, 0);
        // Requests only when the last successful fetch for this cacheKey is more than 30 seconds
        // old. A missing stamp reads as 0, so the first event always requests.
        if (System.currentTimeMillis() - cacheTime > 30000L) {
            mIydApp.getNetManager().request(event.url, UpdateHtmlEvent.class, event.flag, event.needCache, true, getNetHandler(event));
        }
    }

    private ResponseHandler getNetHandler(final UpdateHtmlEvent event) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers response, String result) {
                parserJson(result, event);
                // The stamp is written whatever parserJson returns, so even an unusable reply
                // holds off requests for 30 seconds. A failure writes nothing, leaving the next
                // event free to retry.
                AppPrefs.putLong(mIydApp, SP_NAME, event.cacheKey, System.currentTimeMillis());
            }

            @Override
            public void onFailure(int statusCode, String error, Throwable arg3) {
            }

        };
    }

    private boolean parserJson(String content, UpdateHtmlEvent event) {
        // Copies the raw response to 123.txt in the param directory before parsing.
        FileUtils.writeToFile(content, PathUtils.getParamPd() + "123.txt");
        try {
            JSONObject jsonObject = new JSONObject(content);
            int flags = jsonObject.optInt("flag");
            if (flags != 1) {
                return false;
            }
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray resource = result.getJSONArray("resource");
            for (int i = 0; i < resource.length(); i++) {
                String local = resource.getJSONObject(i).getString("local");
                String href = resource.getJSONObject(i).getString("href");
                // Splits at the last slash, so "img/a/b.png" gives "img/a/" and "b.png". With no
                // slash, lastIndexOf is -1, so the path is empty and the name is the whole string.
                // The two parts rejoin to the original local value.
                String localPath = local.substring(0, local.lastIndexOf("/") + 1);
                String localFileName = local.substring(local.lastIndexOf("/") + 1);
                if (!isInsideRoot(PathUtils.getDownloadRoot(), PathUtils.getDownloadRoot() + localPath + localFileName)) {
                    continue;
                }
                // Existing files are not downloaded again, so a changed resource at the same path
                // keeps its old content.
                if (!new File(PathUtils.getDownloadRoot() + local).exists()) {
                    String root = PathUtils.getDownloadRoot() + localPath + localFileName;
                    mIydApp.getNetManager().download(href, UpdateHtmlCacheAction.class, UrlUtils.toKey(href), null, false, new FileResponseHandler(root, false, "") {
                        @Override
                        public void onSuccess(int i, Headers response, File file) {
                            Log.e("alexk", "parserJson onSuccess" + " statusCode=" + i);
                        }

                        @Override
                        public void onFailure(int statusCode, String error, Throwable arg3) {
                            Log.e("alexk", "parserJson onFailure" + " statusCode=" + statusCode + " error=" + error);
                        }
                    });
                }
            }
            JSONArray htmlData = result.getJSONArray("htmlData");
            if (htmlData.length() > 0) {
                String html = htmlData.getJSONObject(0).getString("html");
                String html_local = htmlData.getJSONObject(0).getString("local");
                String local;
                // A local name with more than one ".htm" is replaced by the path carried on the
                // event.
                if (containsMultiHtml(html_local)) {
                    local = event.localPath;
                } else {
                    local = html_local;
                }
                if (!isInsideRoot(PathUtils.getDownloadRoot(), PathUtils.getDownloadRoot() + local)) {
                    return false;
                }
                // Only the first htmlData entry is written, and true comes back only when that
                // write succeeds.
                boolean ret = HtmlFileWriter.write(html, PathUtils.getDownloadRoot() + local, false);
                IydLog.e("OCWA", "path=" + PathUtils.getDownloadRoot() + local);
                Log.i("sam", "html_local---" + html_local);
                if (ret) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Both paths are made canonical, which removes ".." segments, and the target must start with
     * the root plus a separator. For example, root /d and path /d/../x become /d and /x, which
     * fails. The root itself also fails, and any IOException counts as outside.
     */
    private static boolean isInsideRoot(String root, String path) {
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Counts non-overlapping ".htm" matches, which include ".html". For example, "a.html?b.htm"
     * has 2 and returns true, while "index.html" has 1.
     */
    private boolean containsMultiHtml(String html_local) {
        String target = ".htm";
        int count = 0;
        int len = target.length();
        int pos = 0;
        while ((pos = html_local.indexOf(target, pos)) >= 0) {
            count++;
            pos += len;
        }
        if (count > 1) {
            return true;
        } else {
            return false;
        }
    }
}
