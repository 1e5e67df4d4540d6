package com.belderix.iydtools;

import com.belderix.iydtools.device.DeviceUtils;

/**
 * The device's identity under its second name: see DeviceUtils.
 */
public class DeviceInfo extends DeviceUtils {
}
