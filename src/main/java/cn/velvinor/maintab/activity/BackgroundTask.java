package cn.velvinor.maintab.activity;

import java.io.File;
import java.io.IOException;

import cn.velvinor.app.AppConfig;

/**
 * Start-up work off the main thread: makes the app's cache, cover and picture folders, each with
 * a ".nomedia" file so the gallery does not list their pictures.
 */
public class BackgroundTask extends Thread {

    final MainTab mainTab;

    public BackgroundTask(MainTab tab) {
        super("MainTabBackground");
        mainTab = tab;
    }

    @Override
    public void run() {
        String[] dirs = {AppConfig.CACHE_DIR, AppConfig.COVER_DIR, AppConfig.imageDir};
        for (String dir : dirs) {
            File folder = new File(dir);
            if (folder.isDirectory() || folder.mkdirs()) {
                try {
                    new File(folder, ".nomedia").createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
