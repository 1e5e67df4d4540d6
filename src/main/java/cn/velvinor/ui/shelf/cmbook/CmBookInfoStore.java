package cn.velvinor.ui.shelf.cmbook;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Book info handed over by the China-Mobile reader (send_cmbook_info), kept as JSON per bookId in
 * the preferences file "cmbook_info".
 */
public class CmBookInfoStore {
    private final SharedPreferences prefs;

    public CmBookInfoStore(Context context) {
        prefs = context.getSharedPreferences("cmbook_info", Context.MODE_PRIVATE);
    }

    public void saveInfo(String bookId, String json) {
        prefs.edit().putString(bookId, json).commit();
    }

    public void saveFromJson(JSONObject json) throws JSONException {
        saveInfo(json.getString("bookId"), json.toString());
    }
}
