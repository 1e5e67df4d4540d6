package cn.velvinor.service.dulmgr;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.velvinor.service.net.ServerSetting;

/**
 * Uploads files (book files, pictures) as multipart/form-data POSTs. files maps each form field to
 * a local path; params are the other form fields (NameValuePairs or a Map). upload() queues the
 * request behind earlier ones on one thread; uploadAsync() sends it on a thread of its own.
 */
public class PhotoUploader {
    private static PhotoUploader instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    private PhotoUploader() {
    }

    public static synchronized PhotoUploader getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoUploader();
        }
        return instance;
    }

    public void upload(int timeoutSeconds, Map files, String url, List params, UploadListener listener) {
        queue.execute(new UploadTask(timeoutSeconds, files, url, toMap(params), listener));
    }

    public void upload(int timeoutSeconds, Map files, String url, Map params, UploadListener listener) {
        queue.execute(new UploadTask(timeoutSeconds, files, url, params, listener));
    }

    public void uploadAsync(int timeoutSeconds, Map files, String url, Map params, UploadListener listener) {
        new Thread(new UploadTask(timeoutSeconds, files, url, params, listener), "PhotoUploader").start();
    }

    private static Map toMap(List params) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; params != null && i < params.size(); i++) {
            NameValuePair p = (NameValuePair) params.get(i);
            map.put(p.getName(), p.getValue());
        }
        return map;
    }

    static final class UploadTask implements Runnable {
        private final int timeoutMs;
        private final Map files;
        private final String url;
        private final Map params;
        private final UploadListener listener;

        UploadTask(int timeoutSeconds, Map files, String url, Map params, UploadListener listener) {
            this.timeoutMs = timeoutSeconds * 1000;
            this.files = files == null ? new LinkedHashMap() : files;
            this.url = url;
            this.params = params == null ? new LinkedHashMap() : params;
            this.listener = listener;
        }

        @Override
        public void run() {
            for (Object path : files.values()) {
                if (!new File(String.valueOf(path)).canRead()) {
                    if (listener != null) {
                        listener.onFailure(-1);
                    }
                    return;
                }
            }
            HttpURLConnection conn = null;
            int status = 0;
            try {
                String boundary = "----" + UUID.randomUUID().toString();
                conn = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setChunkedStreamingMode(0);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                for (Object o : params.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                }
                for (Object o : files.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    File file = new File(String.valueOf(e.getValue()));
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + boundary + "--\r\n");
                out.close();
                status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    String reply = read(conn.getInputStream());
                    if (listener != null) {
                        listener.onSuccess(reply);
                    }
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (listener != null) {
                listener.onFailure(status);
            }
        }

        private static void write(OutputStream out, String s) throws IOException {
            out.write(s.getBytes("UTF-8"));
        }

        private static String read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
