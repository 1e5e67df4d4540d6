package cn.velvinor.bookdownload;

import cn.velvinor.bookdownload.pack.PackageDownloadInfo;
import cn.velvinor.bookdownload.pack.PackageDownloader;

/** A package lookup's answer: download the urls, pay first, or report no chapter / failure. */
public class PackageDownloadCallback implements PackageDownloader.Callback {
    private final BookDownloadService service;

    public PackageDownloadCallback(BookDownloadService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(PackageDownloadInfo info) {
        service.downloadBook(info);
    }

    /** Free chapters go on while the paid ones wait for the pay answer. */
    @Override
    public void onPay(PackageDownloadInfo info) {
        if (info.urls != null && info.urls.length > 0) {
            service.downloadBook(info);
        }
        service.payBook(info);
    }

    @Override
    public void onNoChapter(PackageDownloadInfo info) {
        service.onNoChapter(info);
    }

    @Override
    public void onFail(PackageDownloadInfo info) {
        service.onPackageDownloadFail(info);
    }
}
