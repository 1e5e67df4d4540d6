/*
 * Sequential notifiers call onComplete after draining their queue and onFail when a request runs
 * out of retries.
 */
package com.belderix.iydcore.ad;

public interface NotifyListener {
    public void onFail();

    public void onComplete();
}
