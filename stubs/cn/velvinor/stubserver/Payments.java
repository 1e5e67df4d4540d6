// Stand-in for the pay backend's records while the stand-in server runs: the chapters that the billing stand-in reported paid (only after a test set it so) and the receipts it was given.
package cn.velvinor.stubserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kept in memory for one server run, never in the data folder: a new server starts with nothing
 * paid. Chapters are "user:book:chapter"; each receipt names the order it pays.
 */
final class Payments {
    private final Set<String> chapters = ConcurrentHashMap.newKeySet();
    private final Map<String, String> receipts = new ConcurrentHashMap<String, String>();
    /** The latest payment state of each user: 1 paid, 0 not paid. */
    private final Map<String, Integer> lastStatus = new ConcurrentHashMap<String, Integer>();

    /** Records a payment of order for the chapters and returns its receipt. */
    String pay(String user, String bookId, String[] chapterIds, String orderId) {
        for (String c : chapterIds) {
            if (c.length() > 0) {
                chapters.add(user + ":" + bookId + ":" + c);
            }
        }
        String receipt = Catalogue.md5(("receipt:" + orderId + ":" + user + ":" + System.nanoTime())
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        receipts.put(receipt, orderId);
        lastStatus.put(user, 1);
        return receipt;
    }

    void failed(String user) {
        lastStatus.put(user, 0);
    }

    boolean paid(String user, String bookId, String chapterId) {
        return chapters.contains(user + ":" + bookId + ":" + chapterId);
    }

    /** Whether any user paid the chapter (chapter files are fetched without a user). */
    boolean paidByAnyone(String bookId, String chapterId) {
        String tail = ":" + bookId + ":" + chapterId;
        for (String c : chapters) {
            if (c.endsWith(tail)) {
                return true;
            }
        }
        return false;
    }

    /** The order a receipt pays, or null for a receipt this server never gave. */
    String order(String receipt) {
        return receipt == null ? null : receipts.get(receipt);
    }

    /** 1 when the user's latest payment went through, else 0. */
    int lastStatus(String user) {
        Integer s = lastStatus.get(user);
        return s == null ? 0 : s;
    }
}
