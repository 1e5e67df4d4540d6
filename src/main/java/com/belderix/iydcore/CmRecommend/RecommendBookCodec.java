/*
 * Converts RecommendBook to and from a flat JSON object with the keys srcBookId, bookId, bookName,
 * author and bookSummary. Both directions return null instead of throwing when the input is null
 * or empty or when org.json fails.
 */
package com.belderix.iydcore.CmRecommend;

import android.text.TextUtils;

import org.json.JSONObject;

public class RecommendBookCodec {
    static public String toJson(RecommendBook recommendBook) {
        if (recommendBook == null) {
            return null;
        }
        // Null fields are replaced with "" on the caller's object itself before writing, so every
        // key is present in the output and the passed instance is changed.
        if (recommendBook.srcBookId == null) {
            recommendBook.srcBookId = "";
        }
        if (recommendBook.bookId == null) {
            recommendBook.bookId = "";
        }
        if (recommendBook.bookName == null) {
            recommendBook.bookName = "";
        }
        if (recommendBook.bookSummary == null) {
            recommendBook.bookSummary = "";
        }
        if (recommendBook.author == null) {
            recommendBook.author = "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("srcBookId", recommendBook.srcBookId);
            jsonObject.put("bookId", recommendBook.bookId);
            jsonObject.put("bookName", recommendBook.bookName);
            jsonObject.put("author", recommendBook.author);
            jsonObject.put("bookSummary", recommendBook.bookSummary);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static public RecommendBook fromJson(String recommendBookStr) {
        if (TextUtils.isEmpty(recommendBookStr)) {
            return null;
        }
        try {
            // optString yields "" for an absent key, so a missing field becomes an empty string
            // rather than null; malformed text throws here and ends in the null return.
            JSONObject json = new JSONObject(recommendBookStr);
            RecommendBook recommendBook = new RecommendBook();
            recommendBook.srcBookId = json.optString("srcBookId");
            recommendBook.bookId = json.optString("bookId");
            recommendBook.bookName = json.optString("bookName");
            recommendBook.author = json.optString("author");
            recommendBook.bookSummary = json.optString("bookSummary");
            return recommendBook;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
