package cn.velvinor.bookdownload;

import cn.velvinor.bookdownload.save.SaveInfo;
import cn.velvinor.bookdownload.save.SaveManager;

/** Hands the progress and the end of a save to BookDownloadService. */
public class SaveCallback implements SaveManager.Callback {
    final BookDownloadService service;

    public SaveCallback(BookDownloadService service) {
        this.service = service;
    }

    @Override
    public void onSaveProgress(SaveInfo info) {
        service.onSaveProgress(info);
    }

    @Override
    public void onSaveFinished(SaveInfo info) {
        service.onSaveFinished(info);
    }

    @Override
    public void onSaveFail(SaveInfo info) {
        service.onSaveFail(info);
    }
}
