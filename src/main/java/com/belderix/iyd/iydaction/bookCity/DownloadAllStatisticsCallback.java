package com.belderix.iyd.iydaction.bookCity;

/**
 * Reply of the whole-book download report of CMBookDownloadAction.
 */
class DownloadAllStatisticsCallback extends StatisticsLog {
    DownloadAllStatisticsCallback(CMBookDownloadAction action) {
        super("statisticsdownloadall");
    }
}
