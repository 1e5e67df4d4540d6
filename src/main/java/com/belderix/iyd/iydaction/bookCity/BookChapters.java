package com.belderix.iyd.iydaction.bookCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter list that the next-chapter and whole-book requests answer with:
 * {"chapters":[{"chapter_id","cm_chapter_id","chapter_name"}]}.
 */
final class BookChapters {

    /** [chapter_id, cm_chapter_id] pairs; empty for a reply without chapters. */
    static List<String[]> parse(String body) {
        List<String[]> list = new ArrayList<String[]>();
        try {
            JSONArray chapters = new JSONObject(body).optJSONArray("chapters");
            for (int i = 0; chapters != null && i < chapters.length(); i++) {
                JSONObject item = chapters.getJSONObject(i);
                String cmChapterId = item.optString("cm_chapter_id");
                if (cmChapterId.length() > 0) {
                    list.add(new String[]{item.optString("chapter_id"), cmChapterId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The server's reason in an SDK answer ({"code","code_desc"}), else the given text. */
    static String error(Object answer, String fallback) {
        try {
            String desc = new JSONObject(String.valueOf(answer)).optString("code_desc");
            return desc.length() > 0 ? desc : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private BookChapters() {
    }
}
