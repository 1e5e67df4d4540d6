package com.belderix.iydtools.net;

/**
 * Keys of the statistics events the app reports through IydBaseApplication.getStatisticsHandler().
 */
public class StatisticsKeys {

    /** A counter: the parameters hold counter_id and what was counted. */
    public static final String STATISTICS_KEY = "statistics";
}
