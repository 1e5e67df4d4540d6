package com.belderix.iydtools.utils;

import cn.velvinor.service.net.NetworkUtil;

/**
 * The common request parameters under the name the web screen uses: see
 * cn.velvinor.service.net.NetworkUtil.getCommonParams(Context, String ref).
 */
public class UrlParamUtils extends NetworkUtil {
}
