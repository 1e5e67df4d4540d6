// Stand-in for the obletec reading SDK's chapter session listener.
package com.obletec.sdk.session.listener;

import com.obletec.sdk.model.ChapterInfo;

public interface ChapterListener {
    /** The chapter's details, or the downloaded chapter (then its path is set). */
    void onResult(ChapterInfo chapter);

    /** The server refused or could not be reached; code is the server's code, "-1" for no answer. */
    void onError(String code, String desc);
}
