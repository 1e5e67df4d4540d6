package com.velvinor.cloud;

import android.content.Context;

import cn.velvinor.cloud.CloudManager;

/**
 * The older screens' cloud sync, run by the app's CloudManager (one sync at a time). When the
 * local and the cloud copy of the shelf differ, CloudConflictDialog asks which one wins; the
 * answer is kept (getConflictChoice) for the sync that it starts.
 */
public class CloudSync {
    public static final int CHOICE_NONE = 0;
    /** The cloud copy wins. */
    public static final int KEEP_CLOUD = 1;
    /** The local copy wins. */
    public static final int KEEP_LOCAL = 2;
    /** No sync now; ask again next time. */
    public static final int ASK_LATER = 3;

    private static CloudSync instance;
    private volatile int conflictChoice = CHOICE_NONE;

    public static synchronized CloudSync getInstance(Context context) {
        if (instance == null) {
            instance = new CloudSync();
        }
        return instance;
    }

    public static CloudSync getInstance() {
        return getInstance(null);
    }

    public void refresh() {
        sync();
    }

    public void sync() {
        CloudManager.getInstance().syncAll();
    }

    public int getConflictChoice() {
        return conflictChoice;
    }

    /** The answer of the conflict question: a copy wins and the shelf is synced, or later. */
    public void onConflictChoice(int choice) {
        conflictChoice = choice;
        if (choice == KEEP_CLOUD || choice == KEEP_LOCAL) {
            sync();
        }
    }

    /** A key in the conflict question closes it unanswered: the question stays open. */
    public void handleKeyDown() {
        conflictChoice = CHOICE_NONE;
    }

    /** Leaving the app: no more syncs are told to anyone. */
    public static synchronized void stop() {
        instance = null;
        CloudManager.release();
    }
}
