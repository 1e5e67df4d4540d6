package com.velvinor.bookcity;

import android.os.Handler;
import android.os.Message;

import com.velvinor.util.net.NetRequest;

/**
 * ClassificationRank's replies and work. NetRequest codes: 3 = a category list (mode 0's kept per
 * store, so a new page of the same store skips the request), 2 = a page of books (the fixed lists' pages
 * are also kept a while, see BookLoader). Own messages: COVERS_LOADED redraws the rows,
 * SELECT_CATEGORY shows the category picked last.
 */
class UiHandler extends Handler {
    static final int COVERS_LOADED = 1;
    static final int SELECT_CATEGORY = 2;
    private final ClassificationRank screen;

    UiHandler(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case COVERS_LOADED:
                screen.listAdapter_public.notifyDataSetChanged();
                break;
            case SELECT_CATEGORY:
                screen.selectTab(screen.pendingCategoryIndex);
                break;
            case NetRequest.SUCCEED:
                byte[] data = (byte[]) msg.obj;
                if (msg.arg1 == 3) {
                    if (screen.pendingIndexOfTab == 0 && "net".equals(screen.bookStore)) {
                        ClassificationRank.netCache = data;
                    } else if (screen.pendingIndexOfTab == 0 && "tradition".equals(screen.bookStore)) {
                        ClassificationRank.traditionCache = data;
                    }
                    screen.parseCategoryResponse(data);
                } else if (msg.arg1 == 2) {
                    screen.loading = false;
                    int listType = screen.pendingIndexOfTab == 1 ? com.velvinor.sunshinereader.logo.BookCityApi.rankListType
                            : screen.pendingIndexOfTab == 2 ? 47 : -1;
                    if (listType != -1) {
                        screen.localLoader.saveCachedPage(listType, screen.currentPage, data);
                    }
                    screen.handleBookListResponse(data);
                }
                break;
            case NetRequest.FAILED:
                screen.loading = false;
                screen.showErrorState();
                break;
            default:
                break;
        }
    }
}
