package com.belderix.ad.util;

import com.belderix.ad.log.AdLog;

/**
 * The ad module's log under its second name: see AdLog.
 */
public class AdDebug extends AdLog {
}
