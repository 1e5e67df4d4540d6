package cn.velvinor.tabview.download;

import java.io.File;

import com.belderix.downloadmanager.client.DownloadManager;

/**
 * Builds one download at a time for a DownloadManager: url(...).directory(...).filePath(...)
 * .enqueue(title, overwrite). Each enqueue starts the download and clears the builder.
 */
public class DownloadRequestBuilder {
    private final DownloadManager manager;
    private String url;
    private String directory;
    private String filePath;

    public DownloadRequestBuilder(DownloadManager manager) {
        this.manager = manager;
    }

    public DownloadRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequestBuilder directory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadRequestBuilder filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** Makes the directory and starts the download of url into filePath; returns its id. */
    public long enqueue(String title, boolean overwrite) {
        if (directory != null) {
            new File(directory).mkdirs();
        }
        long id = manager.enqueue(url, filePath, title, overwrite);
        url = null;
        directory = null;
        filePath = null;
        return id;
    }
}
