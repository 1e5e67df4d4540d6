// Stand-in for the obletec reading SDK's book download request data.
package com.obletec.sdk.data.download;

import java.io.Serializable;

public class DownloadData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bookId;
    public String fullBookId;
    public String chapterOrder;
    /** -1 when the caller gave no valid value. */
    public int repeatSubscribe = -1;
}
