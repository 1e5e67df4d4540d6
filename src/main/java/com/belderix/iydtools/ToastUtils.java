package com.belderix.iydtools;

/**
 * The toast helper under its second name: see ToastUtil.
 */
public class ToastUtils extends ToastUtil {
}
