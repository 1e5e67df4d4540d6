package cn.velvinor.app;

import android.content.Context;

import cn.velvinor.service.net.ServerSetting;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image loader's downloader: images on the app's servers are fetched through the server
 * setting like every other request.
 */
class ImageLoaderConfigListener extends BaseImageDownloader {
    ImageLoaderConfigListener(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(ServerSetting.apply(imageUri), extra);
    }
}
