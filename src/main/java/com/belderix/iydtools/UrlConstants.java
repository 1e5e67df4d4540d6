package com.belderix.iydtools;

import com.belderix.iydtools.net.ServerUrl;

/**
 * The server addresses under the name the ad action uses: see ServerUrl.
 */
public class UrlConstants extends ServerUrl {
}
