package cn.velvinor.ui.shelf;

import android.content.Context;

import cn.velvinor.ui.ChannelHandler;
import cn.velvinor.ui.ShelfBookCache;

/**
 * The combined shelf's data: loads the shelf cache and follows the downloads the shelf starts.
 */
public class ShelfDataManager extends ChannelHandler {

    public ShelfDataManager(Context context) {
        super(context);
    }

    public void loadData() {
        init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShelfBookCache.reload(context);
            }
        }, "shelf-data").start();
    }
}
