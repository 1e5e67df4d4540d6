// Stand-in for the obletec reading SDK's permission error: the host app lacks a permission the SDK needs.
package com.obletec.sdk.exception;

public class PermissionErrorException extends SdkException {
    private static final long serialVersionUID = 1L;
    /** The app may not use the network. */
    public static final int NO_INTERNET = 1581;

    public PermissionErrorException(int code, String msg) {
        super(code, msg);
    }
}
