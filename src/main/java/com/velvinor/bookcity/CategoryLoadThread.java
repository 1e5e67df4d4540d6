package com.velvinor.bookcity;

/** Picks the category ClassificationRank was given (pendingCategoryIndex) on the screen's thread. */
class CategoryLoadThread extends Thread {
    private final ClassificationRank screen;

    CategoryLoadThread(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.handler.sendEmptyMessage(UiHandler.SELECT_CATEGORY);
    }
}
