/*
 * Filters request parameters: put and add drop any pair whose key or value is null or empty, or
 * whose value reads "null" in any case, such as "NULL". Otherwise the call is forwarded to
 * RequestParams.
 */
package com.belderix.iydtools.net;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

public class IydRequestParams extends RequestParams {

    @Override
    public void put(String key, String value) {
        // The checks short-circuit left to right, so toLowerCase only runs on a non-empty value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !"null".equals(value.toLowerCase())) {
            super.put(key, value);
        }
    }

    @Override
    public void add(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !"null".equals(value.toLowerCase())) {
            super.add(key, value);
        }
    }
}
