package cn.velvinor.provider.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.provider.knowledge.model.KnowledgeItem;
import cn.velvinor.user.UserManager;

/**
 * Remembers, per user, the newest attention entry already fetched for offline reading, so the
 * next offline download asks the server only for newer ones (max_id).
 */
public class KnowledgeStore {
    private static KnowledgeStore instance;

    public static synchronized KnowledgeStore getInstance() {
        if (instance == null) {
            instance = new KnowledgeStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BeldeRixApp.iydApp.getSharedPreferences("knowledge_store", Context.MODE_PRIVATE);
    }

    /** The largest attention id stored for the current user, "0" when none. */
    public String getMaxId() {
        return prefs().getString("max_id_" + UserManager.getUSER(), "0");
    }

    /** Raises the stored max id to the largest numeric id among items. */
    public void saveAttention(List items) {
        long max = parse(getMaxId());
        for (int i = 0; items != null && i < items.size(); i++) {
            max = Math.max(max, parse(((KnowledgeItem) items.get(i)).id));
        }
        prefs().edit().putString("max_id_" + UserManager.getUSER(), String.valueOf(max)).apply();
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
