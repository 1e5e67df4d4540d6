// Stand-in for the Kuaipan cloud-disk service (gone): its OAuth 1.0 token endpoints, sign-in page,
// folder listing and file download, over the files in stubs/server-data/kuaipan.
package cn.velvinor.stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * Every request must carry a valid HMAC-SHA1 oauth_signature (RFC 5849) over the url the client
 * signed (https://openapi.kuaipan.cn/open/..., http://openapi.kuaipan.cn/1/metadata/...,
 * http://api-content.dfs.kuaipan.cn/1/fileops/...), else 401 {"msg":"bad signature"}.
 * GET /open/requestToken -> {oauth_token, oauth_token_secret, oauth_callback_confirmed}.
 * GET /api.php?ac=open&op=authorise&oauth_token=T -> the sign-in page, which approves at once: it
 * goes on to kuaipan://accountActivity?oauth_token=T&oauth_verifier=NNNNNN.
 * GET /open/accessToken (token T, that verifier) -> {oauth_token, oauth_token_secret, user_id}.
 * GET /1/metadata/kuaipan/PATH -> {path, root, files:[{name, type file|folder, size, modify_time,
 * file_id}]}; GET /1/fileops/download_file?root=kuaipan&path=PATH -> the file. Tokens live in
 * memory for one server run.
 */
final class KuaipanRoutes {
    /** The consumer registered with this disk (the client's placeholder key). */
    static final String CONSUMER_KEY = "YOUR_KUAIPAN_CONSUMER_KEY";
    static final String CONSUMER_SECRET = "YOUR_KUAIPAN_CONSUMER_SECRET";

    private final SecureRandom random = new SecureRandom();
    /** Request token -> {secret, verifier or null}. */
    final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
    /** Access token -> secret. */
    final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();

    private KuaipanRoutes() {
    }

    static void register(StubServer s) {
        final KuaipanRoutes k = new KuaipanRoutes();
        s.route("/open/requestToken", new Route() {
            public Reply handle(Request r) {
                if (!k.signed(r, "https://openapi.kuaipan.cn", "")) {
                    return denied("bad signature");
                }
                String token = k.newId(16);
                String secret = k.newId(16);
                k.requestTokens.put(token, new String[]{secret, null});
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("oauth_token", token);
                m.put("oauth_token_secret", secret);
                m.put("oauth_callback_confirmed", true);
                return Reply.json(m);
            }
        });
        s.route("/api.php", new Route() {
            public Reply handle(Request r) {
                String[] t = k.requestTokens.get(r.param("oauth_token"));
                if (!"authorise".equals(r.param("op")) || t == null) {
                    return denied("unknown request token");
                }
                t[1] = String.valueOf(100000 + k.random.nextInt(900000));
                String back = "kuaipan://accountActivity?oauth_token=" + r.param("oauth_token") + "&oauth_verifier=" + t[1];
                String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head>"
                        + "<body><p>快盘授权</p><a href=\"" + back + "\">授权</a></body></html>";
                return Reply.bytes("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        });
        s.route("/open/accessToken", new Route() {
            public Reply handle(Request r) {
                String token = r.param("oauth_token");
                String[] t = k.requestTokens.get(token);
                if (t == null || !k.signed(r, "https://openapi.kuaipan.cn", t[0])) {
                    return denied("bad signature");
                }
                if (t[1] == null || !t[1].equals(r.param("oauth_verifier"))) {
                    return denied("bad verifier");
                }
                k.requestTokens.remove(token);
                String access = k.newId(16);
                String secret = k.newId(16);
                k.accessTokens.put(access, secret);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("oauth_token", access);
                m.put("oauth_token_secret", secret);
                m.put("user_id", Math.abs(token.hashCode()));
                return Reply.json(m);
            }
        });
        s.route("/1/metadata/kuaipan/", new Route() {
            public Reply handle(Request r) throws IOException {
                String secret = k.accessTokens.get(r.param("oauth_token"));
                if (secret == null || !k.signed(r, "http://openapi.kuaipan.cn", secret)) {
                    return denied("bad signature");
                }
                String path = URLDecoder.decode(r.path.substring("/1/metadata/kuaipan".length()), "UTF-8");
                File dir = file(r, path);
                if (dir == null || !dir.exists()) {
                    return Reply.json(404, message("file not exist"));
                }
                List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
                File[] list = dir.isDirectory() ? dir.listFiles() : new File[]{dir};
                for (int i = 0; list != null && i < list.length; i++) {
                    Map<String, Object> f = new LinkedHashMap<String, Object>();
                    f.put("name", list[i].getName());
                    f.put("type", list[i].isDirectory() ? "folder" : "file");
                    f.put("size", list[i].isDirectory() ? 0 : list[i].length());
                    f.put("modify_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new java.util.Date(list[i].lastModified())));
                    f.put("file_id", Catalogue.md5(list[i].getName().getBytes(StandardCharsets.UTF_8)));
                    files.add(f);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("path", path);
                m.put("root", "kuaipan");
                m.put("files", files);
                return Reply.json(m);
            }
        });
        s.route("/1/fileops/download_file", new Route() {
            public Reply handle(Request r) throws IOException {
                String secret = k.accessTokens.get(r.param("oauth_token"));
                if (secret == null || !k.signed(r, "http://api-content.dfs.kuaipan.cn", secret)) {
                    return denied("bad signature");
                }
                File f = file(r, r.param("path"));
                if (f == null || !f.isFile()) {
                    return Reply.json(404, message("file not exist"));
                }
                return Reply.bytes("application/octet-stream", Files.readAllBytes(f.toPath()));
            }
        });
    }

    /** The disk's file for path, or null when the path leaves the disk. */
    static File file(Request r, String path) throws IOException {
        File root = r.data.dir("kuaipan");
        File f = new File(root, path);
        return f.getCanonicalPath().startsWith(root.getCanonicalPath()) ? f : null;
    }

    static Map<String, Object> message(String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("msg", msg);
        return m;
    }

    static Reply denied(String msg) {
        return Reply.json(401, message(msg));
    }

    String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Whether oauth_signature is HMAC-SHA1 of the base string, keyed by consumer and token secret. */
    boolean signed(Request r, String origin, String tokenSecret) {
        if (!CONSUMER_KEY.equals(r.param("oauth_consumer_key"))) {
            return false;
        }
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("oauth_signature")) {
                pairs.add(e.getKey() + "=" + percent(e.getValue()));
            }
        }
        Collections.sort(pairs);
        StringBuilder params = new StringBuilder();
        for (String p : pairs) {
            params.append(params.length() == 0 ? "" : "&").append(p);
        }
        String base = r.method.toUpperCase() + "&" + percent(origin + r.path) + "&" + percent(params.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((percent(CONSUMER_SECRET) + "&" + percent(tokenSecret))
                    .getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.US_ASCII)));
            return expected.equals(r.param("oauth_signature"));
        } catch (Exception e) {
            return false;
        }
    }

    /** RFC 3986 percent-encoding: everything but letters, digits and -._~. */
    static String percent(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
