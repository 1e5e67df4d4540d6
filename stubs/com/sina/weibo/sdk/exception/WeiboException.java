// Stand-in for the Weibo SDK's base exception: a plain RuntimeException carrying the message.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
