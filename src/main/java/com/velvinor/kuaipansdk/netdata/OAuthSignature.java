/*
 * Builds OAuth 1.0 request URLs signed with HMAC-SHA1. getOauthUrl lets URL parse the base
 * address, then adds the oauth_ parameters: nonce, timestamp, version, method and consumer key,
 * plus token, verifier and callback when they are non-empty. generateSignatureBase sorts all
 * parameters and builds the method, normalized URL and encoded parameter base string.
 * generateSignature signs that string with the encoded consumer and token secrets. The returned
 * URL is the normalized address, then the sorted encoded parameters, then oauth_signature.
 */
package com.velvinor.kuaipansdk.netdata;

import android.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthSignature implements Serializable
{

	static final long serialVersionUID = -8736851024315996L;
	private static final String OAuthVersion = "1.0";

	private static final String OAuthSignatureMethodKey = "oauth_signature_method";
	private static final String OAuthTimestampKey = "oauth_timestamp";
	private static final String OAuthNonceKey = "oauth_nonce";
	private static final String OAuthVersionKey = "oauth_version";
	private static final String OAuthSignatureKey = "oauth_signature";
	private static final String HMACSHA1SignatureType_TEXT = "HMAC-SHA1";
	private static final String HMACSHA1SignatureType = "HmacSHA1";
	private static final String OAuthQParameterPrefix = "oauth_";

	private static final String OAuthConsumerKeyKey = "oauth_consumer_key";
	private static final String OAuthCallbackKey = "oauth_callback";
	private static final String OAuthTokenKey = "oauth_token";
	private static final String OAuthTokenSecretKey = "oauth_token_secret";
	private static final String oAauthVerifier = "oauth_verifier";

	/**
	 * SecureRandom supplies the per-request nonce.
	 */
	private Random random = new SecureRandom();

	private String unreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~";

	/**
	 * The caller's params list is changed: oauth entries are appended and the list is sorted in
	 * place, so a reused list carries them into the next call.
	 */
	public String getOauthUrl(String baseURL, String mHttpMethod, OauthKey oauthKey,
	        List<QParameter> params)
	{
		// ret url
		StringBuffer urlBuffer = new StringBuffer();

		// ret ref url
		StringBuffer refUrlBuffer = new StringBuffer();
		// Caller params are joined unencoded only to form a URL to parse; that query is dropped
		// again, because urlBuffer is rebuilt from protocol, host, port and path.
		String baseParameterString = normalizeRequestParameters(params);
		if (baseParameterString != null && !baseParameterString.equals(""))
			baseURL = baseURL + "?" + baseParameterString;
		URL url = null;
		try
		{
			url = new URL(baseURL);
		}
		catch (MalformedURLException e1)
		{
			System.err.println("URL parse error:" + e1.getLocalizedMessage());
		}

		// generate nonce
		String nonce = generateNonce();

		// generate timestamp
		String timestamp = generateTimeStamp();

		// These are added in any order, because generateSignatureBase sorts the whole list before
		// signing.
		params.add(new QParameter(OAuthVersionKey, OAuthVersion));
		params.add(new QParameter(OAuthNonceKey, nonce));
		params.add(new QParameter(OAuthTimestampKey, timestamp));
		params.add(new QParameter(OAuthSignatureMethodKey, HMACSHA1SignatureType_TEXT));
		params.add(new QParameter(OAuthConsumerKeyKey, oauthKey.customKey));

		if (oauthKey.tokenKey != null && !oauthKey.tokenKey.equals(""))
			params.add(new QParameter(OAuthTokenKey, oauthKey.tokenKey));
		if (oauthKey.verify != null && !oauthKey.verify.equals(""))
			params.add(new QParameter(oAauthVerifier, oauthKey.verify));
		if (oauthKey.callbackUrl != null && !oauthKey.callbackUrl.equals(""))
			params.add(new QParameter(OAuthCallbackKey, oauthKey.callbackUrl));
		// generate signature
		String signature = generateSignature(url, oauthKey.customSecrect, oauthKey.tokenSecrect,
		        mHttpMethod, params, urlBuffer, refUrlBuffer);
		// refUrlBuffer already holds the sorted, encoded parameters; the Base64 signature is
		// encoded again because it can contain +, / and =.
		refUrlBuffer.append("&");
		refUrlBuffer.append(OAuthSignatureKey);
		refUrlBuffer.append("=");
		refUrlBuffer.append(encode(signature));
		String urlstr = urlBuffer.toString();
		String parameterstr = refUrlBuffer.toString();
		// parameterstr always contains the signature just appended, so the query is always
		// attached.
		if (parameterstr != null && !parameterstr.equals(""))
			urlstr = urlstr + "?" + parameterstr;
		return urlstr;

	}

	/**
	 * Joins pairs as name=value with & and no encoding; for example, [(a,1),(b,2)] gives
	 * "a=1&b=2", and an empty list gives "".
	 */
	private String normalizeRequestParameters(List<QParameter> params)
	{
		StringBuffer sb = new StringBuffer();
		int p = 0;
		int size = params.size();
		QParameter parameter;
		for (; p < size; p++)
		{
			parameter = params.get(p);
			sb.append(parameter.mName);
			sb.append("=");
			sb.append(parameter.mValue);
			if (p < size - 1)
			{
				sb.append("&");
			}
		}
		return sb.toString();
	}

	private String generateTimeStamp()
	{
		// Seconds since the epoch, as a decimal string.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private String generateNonce()
	{
		// nextInt returns 0 to 9876598, so the nonce falls between 123400 and 9999998.
		return String.valueOf(random.nextInt(9876599) + 123400);
	}

	/**
	 * Adjusts URLEncoder output to percent-encoding: * becomes %2A, + becomes %20 and %7E goes
	 * back to ~. For example, "a b*~" becomes "a+b*%7E" after URLEncoder and "a%20b%2A~" after
	 * this loop.
	 */
	public static String encode(String encoding)
	{
		String encoded = null;
		try
		{
			encoded = URLEncoder.encode(encoding, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{

		}

		StringBuffer buffer = new StringBuffer(encoded.length());
		char currentChar;
		for (int i = 0; i < encoded.length(); i++)
		{
			currentChar = encoded.charAt(i);
			if (currentChar == '*')
			{
				buffer.append("%2A");
			}
			else if (currentChar == '+')
			{
				buffer.append("%20");
			}
			else if (currentChar == '%' && i + 2 < encoded.length()
			        && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E')
			{
				buffer.append('~');
				i += 2;
			}
			else
			{
				buffer.append(currentChar);
			}
		}
		return buffer.toString();
	}

	/**
	 * The HMAC key is encode(consumerSecret) + "&" + encode(tokenSecret), with the key bytes taken
	 * as US-ASCII.
	 */
	private String generateSignature(URL url, String consumerSecret, String tokenSecret,
	        String mHttpMethod, List<QParameter> params, StringBuffer urlBuffer,
	        StringBuffer refUrlBuffer)
	{
		byte[] byteHMAC = null;
		String signatureBase = generateSignatureBase(url, mHttpMethod, params, urlBuffer,
		        refUrlBuffer);
		try
		{
			Mac mac = Mac.getInstance(HMACSHA1SignatureType);
			SecretKeySpec spec;
			StringBuffer oauthKey = new StringBuffer();
			oauthKey.append(encode(consumerSecret));
			oauthKey.append("&");
			// Without a token secret the key still ends in &, for example "cs&".
			if (tokenSecret != null && !tokenSecret.equals(""))
			{
				oauthKey.append(encode(tokenSecret));
			}

			spec = new SecretKeySpec(oauthKey.toString().getBytes("US-ASCII"),
			        HMACSHA1SignatureType);

			mac.init(spec);
			byteHMAC = mac.doFinal(signatureBase.getBytes("US-ASCII"));
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return Base64.encodeToString(byteHMAC, Base64.NO_WRAP);
	}

	private String generateSignatureBase(URL url, String httpMethod, List<QParameter> params,
	        StringBuffer urlBuffer, StringBuffer paramBuffer)
	{
		// Sorts by name, then value, in place; this order is shared by the signed base string and
		// the returned query.
		Collections.sort(params);

		urlBuffer.append(url.getProtocol());
		urlBuffer.append("://");
		urlBuffer.append(url.getHost());
		// getPort is -1 when the URL gives no explicit port, so only an explicit port is kept in
		// the normalized address.
		if ((url.getProtocol().equals("http") || url.getProtocol().equals("https"))
		        && url.getPort() != -1)
		{
			urlBuffer.append(":");
			urlBuffer.append(url.getPort());
		}
		urlBuffer.append(url.getPath());

		paramBuffer.append(formEncodeParameters(params));
		StringBuffer sb = new StringBuffer();
		// The base string is METHOD&enc(url)&enc(params), so values are encoded twice; for
		// example, GET with a=1 and b=2 gives "GET&...&a%3D1%26b%3D2".
		sb.append(httpMethod.toUpperCase());
		sb.append("&");
		sb.append(encode(urlBuffer.toString()));
		sb.append("&");
		sb.append(encode(paramBuffer.toString()));

		return sb.toString();
	}

	/**
	 * Encodes only the values; the names are used exactly as given.
	 */
	private String formEncodeParameters(List<QParameter> headerParams)
	{
		List<QParameter> encodedParams = new ArrayList<QParameter>();
		for (QParameter param : headerParams)
		{
			encodedParams.add(new QParameter(param.mName, encode(param.mValue)));
		}
		return normalizeRequestParameters(encodedParams);
	}
}
