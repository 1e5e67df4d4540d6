// Stand-in for the obletec reading SDK's base exception: an SDK error with its numeric code.
package com.obletec.sdk.exception;

public class SdkException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int code;

    public SdkException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
