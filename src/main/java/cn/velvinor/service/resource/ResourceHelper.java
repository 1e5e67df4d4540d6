package cn.velvinor.service.resource;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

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
}
