package com.belderix.iyd.iydaction.bookCity;

/**
 * Reply of the chapter download report of CMWapBookDownloadAction.
 */
class StatisticsCallback extends StatisticsLog {
    StatisticsCallback(CMWapBookDownloadAction action) {
        super("CMWapBookDownloadAction statisticsdownloaddone");
    }
}
