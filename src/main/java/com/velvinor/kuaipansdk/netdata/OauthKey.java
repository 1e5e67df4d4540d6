/*
 * Mutable credential bundle read by getOauthUrl; it skips token, verifier and callback when they
 * are empty.
 */
package com.velvinor.kuaipansdk.netdata;

public class OauthKey
{
	public String customKey=null;
	public String customSecrect=null;
	public String tokenKey=null;
	public String tokenSecrect=null;
	public String verify=null;
	public String callbackUrl=null;
}
