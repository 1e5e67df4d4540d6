// Stand-in for the obletec reading SDK's book detail request (contentId).
package com.obletec.sdk.request;

import android.content.Context;
import android.os.Handler;

import com.obletec.sdk.request.common.ServiceRequest;

public class ContentInfoRequest extends ServiceRequest {
    public ContentInfoRequest(Context context, Handler handler) {
        super(context, handler, "getContentInfo");
    }
}
