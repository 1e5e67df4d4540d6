// Stand-in for the obletec reading SDK's bookshelf request: asks the SDK server for the user's bookshelf.
package com.obletec.sdk.request;

import android.content.Context;
import android.os.Handler;

import com.obletec.sdk.request.common.ServiceRequest;

public class BookshelfRequest extends ServiceRequest {
    public BookshelfRequest(Context context, Handler handler) {
        super(context, handler, "getBookshelf");
    }
}
