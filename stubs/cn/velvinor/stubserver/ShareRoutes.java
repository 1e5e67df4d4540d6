// Stand-in server part for the share screen's result statistics and the comment screen's comment posts.
package cn.velvinor.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * Share statistics: POST {platform, type, book_id | kr_id, share_result 1/0, action_id} →
 * {flag 1, platform, type, share_result}, flag 0 for an unknown platform or result, or a book share
 * of a book not in the catalogue. Comments: POST {content (base64 of UTF-8 text), content_type
 * "base64"} to the comment address (query book_id optional) → {flag 1, msg, content} or flag 0 with
 * the reason (empty, longer than 140 characters, not base64, unknown book).
 */
final class ShareRoutes {
    static final List<String> PLATFORMS = Arrays.asList("wechat.moments", "wechat", "weibo", "qq", "qzone");
    static final int MAX_COMMENT = 140;

    private ShareRoutes() {
    }

    static void register(StubServer s) {
        s.route("/mobile/reader/statistics/share", new Route() {
            public Reply handle(Request r) throws IOException {
                if (!PLATFORMS.contains(r.param("platform")) || r.param("type").length() == 0
                        || !Arrays.asList("0", "1").contains(r.param("share_result"))) {
                    return AppRoutes.fail("无效的分享统计");
                }
                if (r.param("book_id").length() > 0 && r.data.book(r.param("book_id")) == null) {
                    return AppRoutes.fail("未知图书");
                }
                Map<String, Object> m = AppRoutes.ok();
                m.put("platform", r.param("platform"));
                m.put("type", r.param("type"));
                m.put("share_result", r.param("share_result"));
                return Reply.json(m);
            }
        });
        s.route("/mobile/reader/bs/comment/add", new Route() {
            public Reply handle(Request r) throws IOException {
                if (r.param("book_id").length() > 0 && r.data.book(r.param("book_id")) == null) {
                    return AppRoutes.fail("未知图书");
                }
                String text;
                if ("base64".equals(r.param("content_type"))) {
                    try {
                        text = new String(Base64.getDecoder().decode(r.param("content")), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        return AppRoutes.fail("评论内容无法读取");
                    }
                } else {
                    text = r.param("content");
                }
                text = text.trim();
                if (text.length() == 0) {
                    return AppRoutes.fail("评论内容不能为空");
                }
                if (text.codePointCount(0, text.length()) > MAX_COMMENT) {
                    return AppRoutes.fail("评论不能超过" + MAX_COMMENT + "字");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>(AppRoutes.ok());
                m.put("msg", "评论发表成功");
                m.put("content", text);
                return Reply.json(m);
            }
        });
    }
}
