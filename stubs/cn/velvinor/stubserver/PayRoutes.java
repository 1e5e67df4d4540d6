// Stand-in for the pay backend: the pay screen's data for chapters that need payment, the pay urls that the billing stand-in posts to (cards are never accepted), receipt checks (1691), the balance and latest payment (32), a payment's result (653) and the China-Mobile order page; nothing is paid unless the billing stand-in reports a payment, which it does only after a test set it so.
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * One pay url per payable item: /mobile/pay/charge?order_id&user_id&book_id&chapter_ids&channel&amount.
 * A card channel ("card_...") needs cardnum and cardpass. Prices are in 阅点 (100 = 1 元).
 */
final class PayRoutes {
    static final String PAY_URL = "http://pay.reader.example/mobile/pay/charge";
    static final String[] CARDS = {"easyown", "cucard", "ctcard"};
    static final int[] CARD_YUAN = {10, 30, 50};

    private PayRoutes() {
    }

    /** The order of orders.json for the user's chapters of the book, else one named after them. */
    static String orderId(Request r, String bookId, List<String> chapterIds) throws IOException {
        for (JsonElement e : r.data.list("orders.json", "orders")) {
            JsonObject o = e.getAsJsonObject();
            List<String> ids = new ArrayList<String>();
            for (JsonElement c : o.has("chapters") ? o.getAsJsonArray("chapters") : new JsonArray()) {
                ids.add(c.getAsString());
            }
            if (r.param("user").equals(Catalogue.str(o, "user_id")) && bookId.equals(Catalogue.str(o, "bookId"))
                    && ids.equals(chapterIds)) {
                return Catalogue.str(o, "orderId");
            }
        }
        return Catalogue.md5((r.param("user") + ":" + bookId + ":" + join(chapterIds))
                .getBytes(StandardCharsets.UTF_8)).substring(0, 12);
    }

    static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String payUrl(Request r, String orderId, String bookId, List<String> unpaid, String channel, int amount) {
        return PAY_URL + "?order_id=" + enc(orderId) + "&user_id=" + enc(r.param("user")) + "&book_id=" + enc(bookId)
                + "&chapter_ids=" + enc(join(unpaid)) + "&channel=" + enc(channel) + "&amount=" + amount;
    }

    /**
     * Adds to a reply that asks for payment the pay screen's data: tag (192 for a whole book, with
     * "orders" and the whole-book offer), remain, msg, order, memberEntryInfo and rechareInfo (the
     * order and its pay channels, which the pay library lists).
     */
    static void payScreen(Request r, Map<String, Object> m, JsonObject book, List<String> unpaid, int price, boolean whole)
            throws IOException {
        String bookId = Catalogue.str(book, "bookId");
        int balance = Catalogue.num(r.data.user(r.param("user")), "balance");
        String orderId = orderId(r, bookId, unpaid);
        JsonArray chapters = BookRoutes.chapters(book);
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("from", name(chapters, unpaid.get(0)));
        order.put("to", name(chapters, unpaid.get(unpaid.size() - 1)));
        order.put("pointStr", price + "阅点");
        order.put("wordCount", "");
        order.put("bookName", Catalogue.str(book, "name"));
        order.put("size", String.valueOf(unpaid.size()));
        order.put("packType", whole ? "full" : "chapter");
        order.put("paperPrice", "");
        int tag = whole ? 192 : "201".equals(r.param("tag")) ? 201 : 150;
        m.put("tag", tag);
        m.put("remain", String.valueOf(balance));
        m.put("msg", balance < price ? "余额不足，请选择支付方式" : "请选择支付方式");
        if (tag == 192) {
            List<Object> orders = new ArrayList<Object>();
            orders.add(order);
            m.put("orders", orders);
            Map<String, Object> full = new LinkedHashMap<String, Object>();
            full.put("showFullDownloadEntry", true);
            full.put("title", "全本下载");
            full.put("style", "full");
            full.put("price", String.valueOf(price / 100.0));
            full.put("point", String.valueOf(price));
            full.put("subTitle1", "购买后可离线阅读全本");
            full.put("subTitle2", "");
            m.put("fullDownloadEntryInfo", full);
        } else {
            m.put("order", order);
        }
        Map<String, Object> member = new LinkedHashMap<String, Object>();
        member.put("title", "开通会员，全场图书免费读");
        member.put("style", "member");
        member.put("subTitle1", "");
        member.put("subTitle2", "");
        m.put("memberEntryInfo", member);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("orderId", orderId);
        info.put("bookId", bookId);
        info.put("chapters", unpaid);
        info.put("price", price);
        info.put("channels", channels(r, orderId, bookId, unpaid, price));
        m.put("rechareInfo", info);
    }

    private static String name(JsonArray chapters, String chapterId) {
        int i = BookRoutes.indexOf(chapters, chapterId);
        return i < 0 ? chapterId : Catalogue.str(chapters.get(i).getAsJsonObject(), "name");
    }

    /** SMS (one item: the price) and recharge cards (three card types, three amounts each). */
    static List<Object> channels(Request r, String orderId, String bookId, List<String> unpaid, int price) {
        List<Object> channels = new ArrayList<Object>();
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("title", price + "阅点");
        item.put("subTitle", String.format("%.2f元", price / 100.0));
        item.put("desc", "发送短信支付，费用由运营商代收");
        item.put("payUrl", payUrl(r, orderId, bookId, unpaid, "sms", price));
        Map<String, Object> sms = new LinkedHashMap<String, Object>();
        sms.put("type", "sms");
        sms.put("desc", "短信支付：费用计入手机话费");
        sms.put("smsHint", "将发送一条短信完成支付");
        sms.put("queryDelay", 5);
        sms.put("items", Arrays.asList(item));
        channels.add(channel("sms", "短信支付", Arrays.<Object>asList(sms)));
        List<Object> cardOptions = new ArrayList<Object>();
        for (String card : CARDS) {
            List<Object> items = new ArrayList<Object>();
            for (int yuan : CARD_YUAN) {
                Map<String, Object> amount = new LinkedHashMap<String, Object>();
                amount.put("title", yuan + "元");
                amount.put("subTitle", yuan * 100 + "阅点");
                amount.put("desc", "");
                amount.put("payUrl", payUrl(r, orderId, bookId, unpaid, "card_" + card, yuan * 100));
                items.add(amount);
            }
            Map<String, Object> option = new LinkedHashMap<String, Object>();
            option.put("type", card);
            option.put("desc", "请输入充值卡的卡号和密码");
            option.put("queryDelay", 5);
            option.put("items", items);
            cardOptions.add(option);
        }
        channels.add(channel("recharge_cards", "充值卡", cardOptions));
        return channels;
    }

    private static Map<String, Object> channel(String type, String name, List<Object> options) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("channelType", type);
        m.put("payType", type);
        m.put("name", name);
        m.put("optionStyle", 0);
        m.put("options", options);
        return m;
    }

    static Map<String, Object> status(int status, String message, String tip1) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("message", message);
        m.put("tip1", tip1);
        m.put("tip2", "");
        return m;
    }

    static void register(final StubServer s) {
        // A payment at a pay url. Only the billing stand-in's "billing_result=paid" (after a test
        // set it) pays; a card is never accepted, SMS payments never arrive.
        s.route("/mobile/pay/charge", new Route() {
            public Reply handle(Request r) throws IOException {
                String user = r.param("user_id");
                JsonObject book = r.data.book(r.param("book_id"));
                if (book == null || r.param("order_id").length() == 0) {
                    return Reply.json(status(0, "订单无效", "支付失败"));
                }
                String channel = r.param("channel");
                if (channel.startsWith("card_") && (r.param("cardnum").length() == 0 || r.param("cardpass").length() == 0)) {
                    return Reply.json(status(0, "卡号或密码不能为空", "充值失败"));
                }
                if ("paid".equals(r.param("billing_result"))) {
                    String receipt = s.payments.pay(user, r.param("book_id"), r.param("chapter_ids").split(","), r.param("order_id"));
                    Map<String, Object> m = status(1, "支付成功", "支付成功");
                    m.put("receipt_data", receipt);
                    m.put("type", channel);
                    return Reply.json(m);
                }
                s.payments.failed(user);
                return Reply.json(channel.startsWith("card_")
                        ? status(0, "充值卡无效或余额不足", "充值失败")
                        : status(0, "支付未完成", "支付失败"));
            }
        });
        // 32: the user's balance and the state of the latest payment.
        s.command("32", new Route() {
            public Reply handle(Request r) throws IOException {
                Map<String, Object> m = AppRoutes.ok();
                int balance = Catalogue.num(r.data.user(r.param("user")), "balance");
                m.put("remain", String.valueOf(balance));
                m.put("balance", balance);
                m.put("status", r.data.payments.lastStatus(r.param("user")));
                return Reply.json(m);
            }
        });
        // 1691: is the receipt one that a payment got?
        s.command("1691", new Route() {
            public Reply handle(Request r) throws IOException {
                String order = r.data.payments.order(r.param("receipt_data"));
                boolean paid = order != null && (r.param("order_id").length() == 0 || order.equals(r.param("order_id")));
                Map<String, Object> m = AppRoutes.ok();
                m.put("paid", paid);
                m.put("status", paid ? 1 : 0);
                m.put("msg", paid ? "支付成功" : "未查到该笔支付");
                m.put("remain", String.valueOf(Catalogue.num(r.data.user(r.param("user")), "balance")));
                return Reply.json(m);
            }
        });
        // 653: the result of the user's latest payment (the result page's error mode).
        s.command("653", new Route() {
            public Reply handle(Request r) throws IOException {
                boolean paid = r.data.payments.lastStatus(r.param("user")) == 1;
                Map<String, Object> m = AppRoutes.ok();
                m.put("resultcode", paid ? 1 : 0);
                m.put("message", paid ? "支付成功" : "未查到支付结果");
                m.put("tip1", paid ? "支付成功" : "支付失败");
                m.put("tip2", paid ? "" : "如已扣费，请稍后查询余额");
                return Reply.json(m);
            }
        });
        // The CM order page (ObleTec.URL_ORDER_321): the chapter and its price, and a button whose
        // answer goes to the SDK's JS bridge; ordering never completes here.
        s.route("/sdk/order321.jsp", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = CmRoutes.cmBook(r, r.param("contentId"));
                JsonObject c = book == null ? null
                        : Catalogue.find(BookRoutes.chapters(book), "cmChapterId", r.param("chapterId"));
                String code;
                String desc;
                String title;
                if (r.param("access_token").length() == 0) {
                    code = "9001";
                    desc = "用户未登录";
                    title = "请先登录";
                } else if (c == null && book == null) {
                    code = "3001";
                    desc = "内容不存在";
                    title = desc;
                } else if (c != null && BookRoutes.free(c)) {
                    code = "200";
                    desc = "免费章节";
                    title = Catalogue.str(book, "name") + " " + Catalogue.str(c, "name") + "（免费）";
                } else {
                    code = "3002";
                    desc = "余额不足，订购未完成";
                    title = Catalogue.str(book, "name") + (c == null ? " 全本" : " " + Catalogue.str(c, "name"))
                            + " 价格：" + (c == null ? 0 : Catalogue.num(c, "price")) + "阅点";
                }
                String answer = "{&quot;code&quot;:&quot;" + code + "&quot;,&quot;code_desc&quot;:&quot;" + desc + "&quot;}";
                String html = "<html><head><meta charset=\"utf-8\"><title>订购</title></head><body>"
                        + "<p id=\"order\">" + title.replace("<", "&lt;") + "</p>"
                        + "<button onclick=\"window.cmreadsdk.callClient('subscribeContent','" + answer + "')\">确认订购</button>"
                        + "</body></html>";
                return Reply.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
