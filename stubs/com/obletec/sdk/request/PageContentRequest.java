// Stand-in for the obletec reading SDK's page content request (contentId, chapterId, pageOrder, offset, numberOfPages).
package com.obletec.sdk.request;

import android.content.Context;
import android.os.Handler;

import com.obletec.sdk.request.common.ServiceRequest;

public class PageContentRequest extends ServiceRequest {
    public PageContentRequest(Context context, Handler handler) {
        super(context, handler, "getPageContent");
    }
}
