package cn.velvinor.service.updatemgr;

import cn.velvinor.service.updatemgr.bean.Patch;

import java.io.File;

/**
 * What the screen hears from UpdateMgr, always on the main thread.
 */
public interface UpdateListener {
    /** The server offers a newer build; the screen asks the user, then calls UpdateMgr.download. */
    void onNewVersion(Patch patch);

    /** Nothing newer, or the check failed; msg says which. */
    void onNoUpdate(String msg);

    /** The package download ended: the file, or null when it failed or was cancelled. */
    void onDownloaded(File apk);
}
