// Stand-in for the Kuaipan SDK's download callback: progress in percent (100 = the file is written), or the error text.
package com.velvinor.kuaipansdk.openApi;

public interface DownloadListener {
    void onProgress(int progress);

    void onError(String error);
}
