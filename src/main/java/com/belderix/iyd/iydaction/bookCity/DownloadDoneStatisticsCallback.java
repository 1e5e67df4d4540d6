package com.belderix.iyd.iydaction.bookCity;

/**
 * Reply of the chapter download report of CMBookDownloadAction.
 */
class DownloadDoneStatisticsCallback extends StatisticsLog {
    DownloadDoneStatisticsCallback(CMBookDownloadAction action) {
        super("statisticsdownloaddone");
    }
}
