package com.velvinor.kuaipansdk;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velvinor.start.TestServer;

import com.velvinor.kuaipansdk.netdata.OAuthSignature;
import com.velvinor.kuaipansdk.netdata.OauthKey;
import com.velvinor.kuaipansdk.netdata.QParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Kuaipan OAuth 1.0 sign-in and download, and the signature it rests on. */
@RunWith(RobolectricTestRunner.class)
public class KuaipanTest {
    static {
        TestServer.ensureStarted();
    }

    private static final String FILE = "别给人生设限-本田宗一郎的商道公开课-兰涛.txt";

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Test
    public void theSignInPagesVerifierGetsTheAccessTokenAndTheBookIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] page = new Intent[1];
        assertTrue(until(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(OAuthWebView.class.getName(), page[0].getComponent().getClassName());

        OAuthWebView signIn = Robolectric.buildActivity(OAuthWebView.class, page[0]).setup().get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(page[0].getStringExtra("url"), url);
        Matcher back = Pattern.compile("href=\"(kuaipan://[^\"]+)\"").matcher(fetch(url));
        assertTrue(back.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertTrue(client.shouldOverrideUrlLoading(web, back.group(1)));
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(signIn.isFinishing());

        File book = new File(Environment.getExternalStorageDirectory(), "voa/" + FILE);
        byte[] expected = Files.readAllBytes(new File("stubs/server-data/kuaipan/" + FILE).toPath());
        assertTrue(until(() -> book.length() == expected.length));
        assertArrayEquals(expected, Files.readAllBytes(book.toPath()));
    }

    private static String pct(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    @Test
    public void theSignatureCoversTheMethodThePlainUrlAndTheSortedEncodedParameters() throws Exception {
        OauthKey key = new OauthKey();
        key.customKey = "ck";
        key.customSecrect = "c s";
        key.tokenKey = "tk";
        key.tokenSecrect = "t~*";
        key.verify = "123456";
        List<QParameter> params = new ArrayList<QParameter>(Arrays.asList(
                new QParameter("root", "kuaipan"), new QParameter("path", "/书 a/~*!.txt")));
        String signed = new OAuthSignature().getOauthUrl("http://api-content.dfs.kuaipan.cn/1/fileops/download_file",
                "get", key, params);

        String[] parts = signed.split("\\?", 2);
        assertEquals("http://api-content.dfs.kuaipan.cn/1/fileops/download_file", parts[0]);
        TreeMap<String, String> sent = new TreeMap<String, String>();
        String signature = null;
        List<String> names = new ArrayList<String>();
        for (String pair : parts[1].split("&")) {
            String[] kv = pair.split("=", 2);
            String value = URLDecoder.decode(kv[1].replace("+", "%2B"), "UTF-8");
            if (kv[0].equals("oauth_signature")) {
                signature = value;
            } else {
                sent.put(kv[0], value);
                names.add(kv[0]);
                assertEquals(pct(value), kv[1]);
            }
        }
        assertEquals(new ArrayList<String>(sent.keySet()), names);
        assertEquals("/书 a/~*!.txt", sent.get("path"));
        assertEquals(Arrays.asList("oauth_consumer_key", "oauth_nonce", "oauth_signature_method", "oauth_timestamp",
                "oauth_token", "oauth_verifier", "oauth_version", "path", "root"), names);

        StringBuilder normalized = new StringBuilder();
        for (String name : names) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(name).append('=').append(pct(sent.get(name)));
        }
        String base = "GET&" + pct(parts[0]) + "&" + pct(normalized.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((pct("c s") + "&" + pct("t~*")).getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.US_ASCII))), signature);
    }
}
