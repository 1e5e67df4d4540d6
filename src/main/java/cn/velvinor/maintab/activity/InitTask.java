package cn.velvinor.maintab.activity;

/**
 * Start-up work that needs the network, off the main thread: the shelf's book list is synced
 * with the server (MainTab.syncBookList).
 */
public class InitTask extends Thread {

    final MainTab mainTab;

    public InitTask(MainTab tab) {
        super("MainTabInit");
        mainTab = tab;
    }

    @Override
    public void run() {
        mainTab.syncBookList();
    }
}
