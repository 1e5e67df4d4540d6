// Stand-in for the obletec reading SDK's whole-book download request: sends the DownloadData of the bundle.
package com.obletec.sdk.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.sdk.data.download.DownloadData;
import com.obletec.sdk.httpservice.protocol.http.HttpType;
import com.obletec.sdk.request.common.ServiceRequest;

import java.util.Map;

public class DownloadRequest extends ServiceRequest {
    private final HttpType httpType;

    public DownloadRequest(Context context, Handler handler, HttpType httpType) {
        super(context, handler, "download");
        this.httpType = httpType;
    }

    @Override
    protected Map<String, String> params(Bundle bundle) {
        Map<String, String> params = super.params(bundle);
        DownloadData data = (DownloadData) bundle.getSerializable("downloadData");
        params.put("bookId", data.bookId);
        params.put("fullBookId", data.fullBookId);
        params.put("chapterOrder", data.chapterOrder);
        params.put("repeatSubscribe", String.valueOf(data.repeatSubscribe));
        params.put("httpType", httpType.name());
        return params;
    }
}
