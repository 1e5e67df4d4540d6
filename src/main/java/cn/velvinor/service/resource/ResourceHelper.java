package cn.velvinor.service.resource;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import cn.velvinor.service.iydsys.IydApp;

/**
 * Image resources of the shelf.
 */
public class ResourceHelper {

    /**
     * A book's cover was (re)written at path: drops any image of that file still held by the image
     * loader, so the shelf shows the new one.
     */
    public static void saveCover(String path) {
        ImageLoader loader = ImageLoader.getInstance();
        if (path == null || !loader.isInited()) {
            return;
        }
        String uri = "file://" + path;
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    /** The app's drawable of that resource name, or null when there is none. */
    public static Drawable getDrawable(String name) {
        if (IydApp.app == null || name == null) {
            return null;
        }
        int id = IydApp.app.getResources().getIdentifier(name, "drawable", IydApp.app.getPackageName());
        return id == 0 ? null : IydApp.app.getResources().getDrawable(id);
    }
}
