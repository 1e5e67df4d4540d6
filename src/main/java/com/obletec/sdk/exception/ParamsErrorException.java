/*
 * An SDK exception for invalid parameters. It passes a numeric code and message to SdkException,
 * and the constants are the codes for an empty client id, client secret, channel code or redirect
 * URI.
 */
package com.obletec.sdk.exception;

public class ParamsErrorException extends SdkException
{
    private static final long serialVersionUID = -2326207056610710616L;
    /** clientId不能为空 */
    public static final int EMPTY_CLIENTID = 1571;
    /** clientSecret不能为空 */
    public static final int EMPTY_CLIENT_SECRET = 1572;
    /** 渠道号不能为空 */
    public static final int EMPTY_CHANNEL_CODE = 1573;
    /** 跳转地址不能为空 */
    public static final int EMPTY_REDIRECT_URI = 1574;

    public ParamsErrorException(int code, String msg)
    {
        super(code, msg);
    }
}
