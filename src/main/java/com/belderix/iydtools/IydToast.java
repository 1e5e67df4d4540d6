package com.belderix.iydtools;

/**
 * The toast helper under its third name: see ToastUtil.
 */
public class IydToast extends ToastUtil {
}
