// Stand-in for the Kuaipan SDK's file calls (the Kuaipan service is gone): folder listings and file
// downloads, signed with the access token of KuaiPanOAuth and answered by the stand-in server.
package com.velvinor.kuaipansdk.openApi;

import android.os.Handler;
import android.os.Message;

import com.velvinor.kuaipansdk.netdata.DiskURL;
import com.velvinor.kuaipansdk.netdata.KuaiPanFileInfo;
import com.velvinor.kuaipansdk.netdata.QParameter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Call these off the main thread: each waits for the answer.
 */
public class KuaiPanAPI {
    private final KuaiPanOAuth oauth;

    public KuaiPanAPI(KuaiPanOAuth oauth) {
        this.oauth = oauth;
    }

    /**
     * Lists the folder path of the disk. Sends handler one Message: what, arg2 = the HTTP status
     * (-1 = no answer), obj = the files (List of KuaiPanFileInfo) when the status is 200, else null.
     */
    public void metadata(Handler handler, int what, String path) {
        KuaiPanOAuth.Answer answer = oauth.get(DiskURL.OBTIAN_FILEINFO + encodePath(path), new ArrayList<QParameter>());
        List<KuaiPanFileInfo> files = null;
        if (answer.status == 200) {
            try {
                files = parseFiles(path, new JSONObject(new String(answer.body, "UTF-8")));
            } catch (Exception e) {
                files = null;
            }
        }
        Message msg = handler.obtainMessage(what);
        msg.arg2 = answer.status;
        msg.obj = files;
        handler.sendMessage(msg);
    }

    static List<KuaiPanFileInfo> parseFiles(String folder, JSONObject json) throws Exception {
        List<KuaiPanFileInfo> files = new ArrayList<KuaiPanFileInfo>();
        JSONArray list = json.optJSONArray("files");
        String base = folder.endsWith("/") ? folder : folder + "/";
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject f = list.getJSONObject(i);
            KuaiPanFileInfo info = new KuaiPanFileInfo();
            info.fileName = f.optString("name");
            info.fileId = f.optString("file_id");
            info.filePath = base + info.fileName;
            info.fileSize = f.optString("size");
            info.ModifiedDate = f.optString("modify_time");
            info.IsDir = "folder".equals(f.optString("type"));
            info.canRead = true;
            files.add(info);
        }
        return files;
    }

    /** Each name of the path percent-encoded, the slashes kept. */
    static String encodePath(String path) {
        StringBuilder sb = new StringBuilder();
        String[] parts = path.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            try {
                sb.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
            } catch (IOException e) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }

    /** Writes the disk's file remotePath to localPath, telling listener the progress or the error. */
    public void downloadFile(String remotePath, String localPath, DownloadListener listener) {
        List<QParameter> params = new ArrayList<QParameter>();
        params.add(new QParameter("root", "kuaipan"));
        params.add(new QParameter("path", remotePath));
        HttpURLConnection c = null;
        try {
            c = oauth.open(DiskURL.DOWNLOADFILE_URL, params);
            int status = c.getResponseCode();
            if (status != 200) {
                listener.onError("HTTP " + status);
                return;
            }
            File file = new File(localPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                KuaiPanOAuth.copy(in, out, c.getContentLength(), listener);
            } finally {
                out.close();
            }
            listener.onProgress(100);
        } catch (IOException e) {
            listener.onError(String.valueOf(e.getMessage()));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
