package cn.velvinor.service.net;

import android.content.Context;
import android.os.Handler;

/** The knowledge download's name for {@link JfqNetService}. */
public class HttpRequester extends JfqNetService {
    public HttpRequester(Context context, Handler handler) {
        super(context, handler);
    }
}
