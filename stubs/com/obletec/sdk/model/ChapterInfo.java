// Stand-in for the obletec reading SDK's chapter record, as the SDK server describes a chapter.
package com.obletec.sdk.model;

import org.json.JSONObject;

public class ChapterInfo {
    public String contentId;
    public String chapterId;
    public String chapterName;
    /** Where the downloaded chapter text is kept; null until it is downloaded. */
    public String path;
    /** Session the server answered in, or null. */
    public String sessionId;

    public static ChapterInfo parse(JSONObject json) {
        ChapterInfo info = new ChapterInfo();
        info.contentId = json.optString("contentId", null);
        info.chapterId = json.optString("chapterId", null);
        info.chapterName = json.optString("chapterName", null);
        info.path = json.optString("path", null);
        info.sessionId = json.optString("session_id", null);
        return info;
    }
}
