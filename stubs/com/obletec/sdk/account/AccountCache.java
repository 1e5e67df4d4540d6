// Stand-in for the obletec reading SDK's account cache: the third-party user id the current SDK session belongs to.
package com.obletec.sdk.account;

public final class AccountCache {
    public static volatile String extUid;

    private AccountCache() {
    }
}
