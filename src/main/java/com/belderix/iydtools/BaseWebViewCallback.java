package com.belderix.iydtools;

/**
 * The SIM helpers under the name the CM download action uses: see IydBaseTool.
 */
public class BaseWebViewCallback extends IydBaseTool {
}
