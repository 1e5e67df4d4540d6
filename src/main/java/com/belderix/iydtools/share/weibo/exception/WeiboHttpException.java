package com.belderix.iydtools.share.weibo.exception;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Pairs the Weibo error message with an HTTP status code, which is fixed at construction and
 * stored without any range check.
 */
public class WeiboHttpException extends WeiboException {

    /**
     * Default serial version uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * The HTTP status code
     */
    private final int mStatusCode;

    /**
     * Custom exception with status code
     * 
     * @param message The exception message
     * @param statusCode The HTTP status code
     */
    public WeiboHttpException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    /**
     * Get the HTTP status code
     * 
     * @return The HTTP status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

}
