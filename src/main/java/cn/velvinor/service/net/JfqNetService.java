package cn.velvinor.service.net;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends requests to the app's servers on worker threads and hands each reply to the handler given
 * at construction: Message what = the request code, arg1 = the HTTP status (0 when no answer
 * came), obj = the reply body as a String (null unless the status is 200). Every url goes through
 * {@link ServerSetting#apply}.
 */
public class JfqNetService {
    static final int TIMEOUT_MS = 20000;
    /** The pay server's command url (recharge refresh, result query, receipt check). */
    public static final String PAY_SERVER_URL = "http://s.bookstore.example/mobile/serverx/android/5.8";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler;
    /** The requests not yet answered, by code. */
    private final Map<Integer, List<Future<?>>> running = new HashMap<Integer, List<Future<?>>>();

    public JfqNetService(Context context, Handler handler) {
        this.handler = handler;
    }

    /** GET of url. */
    public void request(String url, int code) {
        send(url, null, code);
    }

    /** Form POST of params (NameValuePairs) to url. */
    public void post(String url, List params, int code) {
        send(url, NetworkUtil.toQuery(params), code);
    }

    /** Form POST of params (a Map of names to values) to url. */
    public void request(String url, Map params, int code) {
        send(url, NetworkUtil.toQuery(params), code);
    }

    /** Form POST of params (NameValuePairs) to url, as post. */
    public void request(String url, List params, int code) {
        post(url, params, code);
    }

    /** Form POST of params to the pay server's command url (a recharge result query). */
    public void query(Map params, int code) {
        request(PAY_SERVER_URL, params, code);
    }

    /** Drops every request sent under code that is not answered yet: its reply is not delivered. */
    public void cancel(int code) {
        synchronized (running) {
            List<Future<?>> list = running.remove(code);
            for (int i = 0; list != null && i < list.size(); i++) {
                list.get(i).cancel(true);
            }
        }
    }

    private void send(final String url, final String form, final int code) {
        synchronized (running) {
            final Future<?>[] self = new Future<?>[1];
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    int[] status = new int[1];
                    String body = execute(url, form, status);
                    synchronized (running) {
                        List<Future<?>> list = running.get(code);
                        if (list == null || !list.remove(self[0])) {
                            return;
                        }
                        if (list.isEmpty()) {
                            running.remove(code);
                        }
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(code, status[0], 0, body));
                    }
                }
            };
            List<Future<?>> list = running.get(code);
            if (list == null) {
                list = new ArrayList<Future<?>>();
                running.put(code, list);
            }
            self[0] = EXECUTOR.submit(task);
            list.add(self[0]);
        }
    }

    /**
     * Sends one request on the calling thread: a GET when form is null, else a form POST. Returns
     * the body when the status is 200, else null; status[0] gets the HTTP status (0 = no answer).
     */
    static String execute(String url, String form, int[] status) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (form != null) {
                byte[] data = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            status[0] = conn.getResponseCode();
            if (status[0] != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            status[0] = 0;
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String readAll(InputStream in) throws IOException {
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
