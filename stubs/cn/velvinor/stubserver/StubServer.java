// Stand-in for the app's servers (mobile/serverx tag commands, mobile/reader/bs/*, statistics, knowledge, uploads, book files, book lists, fonts, ads and the ad networks, push tokens and heartbeats, the Kuaipan disk): answers them on this machine from the catalogue in stubs/server-data.
package cn.velvinor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver). Requests are matched by
 * path ({@link #route}: an exact path, or a prefix ending in "/"); requests to mobile/serverx... are
 * matched by their "tag" parameter ({@link #command}). Every answer is computed from the request and
 * the catalogue files, read anew for each request from the data folder (system property
 * belderix.server.data, default stubs/server-data). Start: {@code int port = new StubServer().start(0)}
 * and point the app at it with the system property belderix.server=http://127.0.0.1:PORT.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: parameters of the query, a url-encoded form and multipart text fields together. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        /** Multipart file fields: name -> {file name, content}. */
        public final Map<String, Object[]> files = new LinkedHashMap<String, Object[]>();
        /** The commands of a mobile/serverx body that holds several (joined by COMMANDS); else null. */
        String[] commands;
        public final Catalogue data;

        Request(String method, String path, Catalogue data) {
            this.method = method;
            this.path = path;
            this.data = data;
        }

        /** The parameter's value, "" when absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer: status, content type, body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=UTF-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        public static Reply notFound(String what) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("code", -1);
            m.put("flag", 0);
            m.put("msg", "not found: " + what);
            return json(404, m);
        }
    }

    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, Route> commands = new LinkedHashMap<String, Route>();
    private final File dataDir;
    private HttpServer server;
    private ExecutorService executor;
    /** Where uploaded files are kept while the server runs. */
    File uploadDir;
    /** The payments made while the server runs (none at start). */
    final Payments payments = new Payments();

    public StubServer() {
        this(new File(System.getProperty("belderix.server.data", "stubs/server-data")));
    }

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        AppRoutes.register(this);
        BookRoutes.register(this);
        KnowledgeRoutes.register(this);
        CmRoutes.register(this);
        BookListRoutes.register(this);
        AdRoutes.register(this);
        PayRoutes.register(this);
        AccountRoutes.register(this);
        PushRoutes.register(this);
        KuaipanRoutes.register(this);
        ShareRoutes.register(this);
        OldClientRoutes.register(this);
        BookCityRoutes.register(this);
    }

    /** Answers requests whose path equals path, or starts with it when it ends in "/". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers mobile/serverx requests whose "tag" parameter is tag; "5.6:32" only those sent to .../5.6. */
    public void command(String tag, Route route) {
        commands.put(tag, route);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port bound. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        uploadDir = Files.createTempDirectory("stub-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        File[] files = uploadDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        uploadDir.delete();
        server = null;
    }

    /** Runs the server by hand: java ... cn.velvinor.stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            reply = request.commands == null ? dispatch(request) : dispatchAll(request);
        } catch (Exception e) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("code", -1);
            m.put("flag", 0);
            m.put("msg", String.valueOf(e));
            reply = Reply.json(500, m);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply dispatch(Request request) throws IOException {
        if (request.path.startsWith("/mobile/serverx")) {
            // A tag of one protocol version ("5.6:32") goes before the tag of every version.
            String version = request.path.substring(request.path.lastIndexOf('/') + 1);
            Route command = commands.get(version + ":" + request.param("tag"));
            if (command == null) {
                command = commands.get(request.param("tag"));
            }
            return command == null ? Reply.notFound("tag " + request.param("tag")) : command.handle(request);
        }
        Route route = routes.get(request.path);
        String best = null;
        for (String path : routes.keySet()) {
            if (route == null && path.endsWith("/") && request.path.startsWith(path)
                    && (best == null || path.length() > best.length())) {
                best = path;
            }
        }
        if (best != null) {
            route = routes.get(best);
        }
        return route == null ? Reply.notFound(request.path) : route.handle(request);
    }

    /** How the older client (5.6) joins several commands in one body, and the server their replies. */
    static final String COMMANDS = "\t\t\t\n";

    /** Each command of the body answered in turn; the replies joined as the commands were. */
    private Reply dispatchAll(Request request) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < request.commands.length; i++) {
            Request one = new Request(request.method, request.path, request.data);
            parseForm(request.commands[i], one.params);
            Reply reply = dispatch(one);
            body.append(i == 0 ? "" : COMMANDS).append(new String(reply.body, StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                new Catalogue(dataDir, uploadDir, payments));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            String form = new String(body, StandardCharsets.UTF_8);
            if (request.path.startsWith("/mobile/serverx") && form.contains(COMMANDS)) {
                request.commands = form.split(COMMANDS);
            }
            parseForm(request.commands == null ? form : request.commands[0], request.params);
        }
        return request;
    }

    static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body into text fields (params) and file fields (files). */
    static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headerStart = start + delimiter.length();
            if (text.startsWith("--", headerStart)) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(headerStart, headerEnd);
            byte[] content = new byte[next - headerEnd - 4];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(name, new Object[]{new String(fileName.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8), content});
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        String key = "; " + name + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        return headers.substring(i + key.length(), end);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
