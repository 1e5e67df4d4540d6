package com.obletec.sdk;

import android.annotation.SuppressLint;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.obletec.sdk.account.AccountCache;
import com.obletec.sdk.data.download.DownloadData;
import com.obletec.sdk.exception.ParamsErrorException;
import com.obletec.sdk.exception.PermissionErrorException;
import com.obletec.sdk.httpservice.protocol.http.HttpType;
import com.obletec.sdk.httpservice.request.chapter.ChapterDownloadTask;
import com.obletec.sdk.session.ChapterLoader;
import com.obletec.sdk.session.SessionThread;
import com.obletec.sdk.session.listener.ChapterListener;
import com.obletec.sdk.request.BookshelfRequest;
import com.obletec.sdk.request.ContentInfoRequest;
import com.obletec.sdk.request.DownloadRequest;
import com.obletec.sdk.request.PageContentRequest;
import com.obletec.sdk.request.common.ServiceRequest;
import com.obletec.sdk.util.PayUtil;
import com.obletec.sdk.util.SdkConfig;
import com.obletec.sdk.util.SessionState;
import com.obletec.sdk.util.StringUtil;
import com.obletec.sdk.util.UserDataCleaner;
import com.obletec.sdk.model.ChapterInfo;
import com.obletec.sdk.presenter.model.SDKProperties;
import com.obletec.sdk.model.TokenInfo;
import com.obletec.sdk.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自动阅读SDK内部入口，主要功能入口预留。<br>
 *
 */
public class ObleTec {

	// 测试环境切换标志
	public final static SERVER_TYPE serverType = SERVER_TYPE.FORMAL;
	/** 订购页面地址，应用以POST方式在SDK浏览器中打开。 */
	public static final String URL_ORDER_321 = "http://wap.obletec.com/sdk/order321.jsp";
	/** SDK的属性 */
	private static SDKProperties sdkProperties = null;
	/** 上下文 */
	private static Context appContext = null;

	/** 用户信息 */
	private static UserInfo userInfo = null;
	/** 认证信息 */
	private static TokenInfo tokenInfo = null;

	/** SDK SERVER的sessionid */
	private static String sessionId = null;

	private static ChapterLoader chapterLoader;
	private static ChapterListener listener;

	/**
	 * 单例
	 *
	 * @return 响应的SDK单例。<br>
	 */
	public static ObleTec getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 初始化SDK用参数。<br>
	 * <br>
	 *
	 * @param mContext
	 *            上下文。<br>
	 * @param properties
	 *            SDK的属性。<br>
	 * @throws ParamsErrorException
	 *            属性中有空值。<br>
	 * @throws PermissionErrorException
	 *            应用未声明联网权限。<br>
	 */
	public void initialize(Context mContext, SDKProperties properties)
			throws ParamsErrorException, PermissionErrorException {
		if (mContext == null) {
			throw new NullPointerException("app context can not be null");
		}
		if (properties == null) {
			throw new NullPointerException("sdk properties can not be null");
		}
		checkProperties(properties);
		checkPermission(mContext);
		appContext = mContext.getApplicationContext();
		SdkConfig.setProperties(properties);
		sdkProperties = properties;
		SdkConfig.setContext(appContext);
		SDKProperties.saveObject(mContext, properties);

	}

	private static void checkProperties(SDKProperties properties) throws ParamsErrorException {
		if (StringUtil.isEmpty(properties.getClientID())) {
			throw new ParamsErrorException(ParamsErrorException.EMPTY_CLIENTID, "clientId不能为空");
		}
		if (StringUtil.isEmpty(properties.getClientSecret())) {
			throw new ParamsErrorException(ParamsErrorException.EMPTY_CLIENT_SECRET, "clientSecret不能为空");
		}
		if (StringUtil.isEmpty(properties.getChannelCode())) {
			throw new ParamsErrorException(ParamsErrorException.EMPTY_CHANNEL_CODE, "渠道号不能为空");
		}
		if (StringUtil.isEmpty(properties.getRedirectUri())) {
			throw new ParamsErrorException(ParamsErrorException.EMPTY_REDIRECT_URI, "跳转地址不能为空");
		}
	}

	private static void checkPermission(Context context) throws PermissionErrorException {
		String[] requested = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			requested = info.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (requested == null || !Arrays.asList(requested).contains(Manifest.permission.INTERNET)) {
			throw new PermissionErrorException(PermissionErrorException.NO_INTERNET, "应用需声明联网权限");
		}
	}

	/**
	 * 执行一个SDK动作，阻塞，须在工作线程调用。<br>
	 * 结果发给handler：what为0表示成功、1表示失败，obj为结果码（"200"成功，"90013"SDK未初始化，
	 * "-1"无网络应答，其他为服务器返回的码）。<br>
	 *
	 * @param action
	 *            动作；access_token 以 uid、account、nickname 注册用户并保存访问凭据。<br>
	 */
	public void execute(Action action, HashMap<String, String> params, Handler handler) {
		String code;
		if (appContext == null || sdkProperties == null) {
			code = "90013";
		} else if (action == Action.access_token) {
			code = requestAccessToken(params);
		} else {
			code = "-1";
		}
		if (handler != null) {
			Message.obtain(handler, "200".equals(code) ? 0 : 1, code).sendToTarget();
		}
	}

	private String requestAccessToken(HashMap<String, String> params) {
		String uid = params.get("uid");
		if (!TextUtils.isEmpty(uid)) {
			saveUserInfo(uid, params.get("account"), params.get("nickname"));
		}
		Map<String, String> form = new HashMap<String, String>(params);
		form.put("client_secret", getClientSecret());
		form.put("channel_code", getChannelCode());
		form.put("redirect_uri", getRedirectUri());
		JSONObject answer = ServiceRequest.call(Action.access_token.name(), form);
		if (ServiceRequest.isOk(answer)) {
			saveTokenInfo(answer.optString("access_token"), answer.optString("expires_in"),
					answer.optString("token_type"), answer.optString("token_state"),
					answer.optString("ext_uid", uid));
		}
		return answer.optString("code", "-1");
	}

	/**
	 * 清除单点登录认证信息：当前用户、访问凭据和会话，内存中的与SDK存储中的都清除。<br>
	 */
	public void clearSSOAuthenticationInfo() {
		userInfo = null;
		tokenInfo = null;
		sessionId = null;
		AccountCache.extUid = null;
		if (appContext != null) {
			UserInfo.clear(appContext);
			TokenInfo.clear(appContext);
		}
	}

	/**
	 * 请求某章节下载。<br>
	 * <br>
	 *
	 * @param strBookId
	 *            要订购的书ID。<br>
	 * @param strChapterId
	 *            要订购的书对应章节ID。<br>
	 * @param resultHandler
	 *            下载回调。<br>
	 */
	public void loadChapter(String strBookId, String strChapterId,
							Handler resultHandler) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("contentId", strBookId);
		hashMap.put("chapterId", strChapterId);
		new ChapterDownloadTask(appContext, hashMap,
				resultHandler).execute(ServiceRequest.CHAPTER_DOWNLOAD);
	}

	/**
	 * 请求某本书下载。<br>
	 * <br>
	 *
	 * @param strBookId
	 *            要订购的书ID。<br>
	 * @param strBookId2
	 *            要订购的书对应全书ID。<br>
	 * @param strChapterOrder
	 *            默认传空字符串即可。<br>
	 * @param strRepeatSubscribe
	 *            默认传空字符串即可。<br>
	 * @param resultHandler
	 *            下载回调。<br>
	 */
	private void startDownload(String strBookId, String strBookId2,
							   String strChapterOrder, String strRepeatSubscribe,
							   Handler resultHandler) {
		DownloadData downloadData = new DownloadData();
		downloadData.bookId = strBookId;
		downloadData.fullBookId = strBookId2;
		downloadData.chapterOrder = strChapterOrder;
		if (!StringUtil.isEmpty(strRepeatSubscribe)) {
			try {
				downloadData.repeatSubscribe = Integer.parseInt(strRepeatSubscribe);
			} catch (NumberFormatException e) {
				downloadData.repeatSubscribe = -1;
			}
		}
		DownloadRequest downloadRes = new DownloadRequest(appContext,
				resultHandler, HttpType.GENERALIZATION_HTTP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadData", downloadData);
		downloadRes.send(bundle);

	}

	/**
	 * 请求某本书下载。<br>
	 * <br>
	 *
	 * @param strBookId
	 *            要订购的书ID。<br>
	 * @param resultHandler
	 *            下载回调。<br>
	 */
	public void downloadBook(String strBookId, Handler resultHandler) {
		DownloadData downloadData = new DownloadData();
		downloadData.bookId = strBookId;
		startDownload(strBookId, "", "", "", resultHandler);

	}

	/**
	 * 查询某本书详情。<br>
	 * <br>
	 *
	 * @param strBookId
	 *            要订购的书ID。<br>
	 * @param resultHandler
	 *            消息处理Handler。<br>
	 */
	public void fetchContentInfo(String strBookId, Handler resultHandler) {
		ContentInfoRequest cif = new ContentInfoRequest(appContext,
				resultHandler);
		Bundle bundle = new Bundle();
		bundle.putString("contentId", strBookId);
		cif.send(bundle);
	}

	/**
	 * 查询书的页面内容。<br>
	 * <br>
	 *
	 * @param mContentID
	 *            书ID。<br>
	 * @param chapterId
	 *            章节ID。<br>
	 * @param pageIndex
	 *            页面Index。<br>
	 * @param bufferSize
	 *            偏移量。<br>
	 * @param bufferNum
	 *            页数。<br>
	 * @param resultHandler
	 *            消息处理Handler。<br>
	 */
	public void fetchPageContent(String mContentID, String chapterId,
								 String pageIndex, String bufferSize, String bufferNum,
								 Handler resultHandler) {
		PageContentRequest pif = new PageContentRequest(appContext,
				resultHandler);
		Bundle bundle = new Bundle();
		bundle.putString("contentId", mContentID);
		bundle.putString("chapterId", chapterId);
		bundle.putString("pageOrder", pageIndex);
		bundle.putString("offset", bufferSize);
		bundle.putString("numberOfPages", bufferNum);
		pif.send(bundle);
	}

	/**
	 * 查询书架列表。<br>
	 * <br>
	 *
	 * @param resultHandler
	 *            消息处理Handler。<br>
	 */
	public void fetchBookshelf(Handler resultHandler) {
		Bundle bundle = null;
		BookshelfRequest bfi = new BookshelfRequest(appContext, resultHandler);
		bfi.send(bundle);
	}

	/**
	 * 打开章节会话，关闭之前的会话。<br>
	 * <br>
	 *
	 * @param contentId
	 *            图书ID。<br>
	 * @param chapterID
	 *            章节ID。<br>
	 * @param resultHandler
	 *            消息处理Handler。<br>
	 */
	public void openSession(String contentId, String chapterID,
							Handler resultHandler) {
		if (contentId != null) {
			if (chapterLoader != null) {
				chapterLoader.cancel();
			}
			listener = new SessionHandlerListener(this,
					resultHandler);
			SessionState.reset();
			chapterLoader = new ChapterLoader(contentId, this.getSessionId(),
					chapterID, listener);
		}
	}

	/**
	 * 设置当前会话的自动支付标志。<br>
	 * <br>
	 *
	 * @param autoPay
	 *            是否自动支付。<br>
	 */
	public void setAutoPay(boolean autoPay) {
		chapterLoader.setAutoPay(autoPay);
	}

	/**
	 * 向当前会话提交章节信息。<br>
	 * <br>
	 *
	 * @param chapterInfo
	 *            章节信息实体。<br>
	 */
	public void downloadChapter(ChapterInfo chapterInfo) {
		chapterLoader.downloadChapter(chapterInfo);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void bindWebView(ObleTecSDKWebView appWebView,
							ClientCallbackImpl clientCallback, WebViewClientProvider webViewClient) {
		appWebView.getSettings().setJavaScriptEnabled(true);
		appWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (webViewClient == null) {
			appWebView.setWebViewClient(new WebViewClientProvider(appContext).getWebViewClient());
		} else {
			appWebView.setWebViewClient(webViewClient.getWebViewClient());
		}

		appWebView.addJavascriptInterface(clientCallback, "cmreadsdk");
	}

	public String getSdkVersion() {
		return ServiceRequest.SDK_VERSION;
	}

	public String buildPayUrl(String strOrderNO, String reqTime,
							  String strContentID, String strChapterID,
							  String strRedirectUrl, String strMerchantNotifyUrl, String strState, String Cm) {

		return buildPayUrlFull(strOrderNO, reqTime, strContentID, strChapterID,
				null, strRedirectUrl, strMerchantNotifyUrl,
				strState, Cm);
	}

	@Deprecated
	public String buildPayUrlFull(String strOrderNO, String reqTime,
								  String strContentID, String strChapterID, String Fee,
								  String strRedirectUrl,
								  String strMerchantNotifyUrl, String strState, String Cm) {
		StringBuilder builder = new StringBuilder();
		try {
			String client_id = "client_id=" + getClientID();
			builder.append(client_id);
			String access_token = "&access_token="
					+ URLEncoder.encode(getAccessToken(), "UTF-8");
			builder.append(access_token);
			if (TextUtils.isEmpty(strOrderNO)) {
				throw new NullPointerException("you must provider the order NO.");
			}

			String order_no = "&order_no=" + URLEncoder.encode(strOrderNO, "UTF-8");
			builder.append(order_no);

			if (!TextUtils.isEmpty(Fee)) {
				String fee = "&fee=" + Fee;
				builder.append(fee);
			}

			String contentId = "&contentId=" + strContentID;
			builder.append(contentId);
			if (!StringUtil.isEmpty(strChapterID)) {
				String chapterId = "&chapterId=" + (strChapterID);
				builder.append(chapterId);
			}

			String reserved1 = "&reqTime=" + reqTime;
			builder.append(reserved1);

			String redirectUrl = "&redirectUrl="
					+ URLEncoder.encode(strRedirectUrl,
					"UTF-8");
			builder.append(redirectUrl);
			if (!TextUtils.isEmpty(strMerchantNotifyUrl)) {
				String mUrl = "&merchantNotifyUrl="
						+ URLEncoder.encode(strMerchantNotifyUrl, "UTF-8");
				builder.append(mUrl);
			}
			if (!TextUtils.isEmpty(strState)) {
				String state = "&state=" + URLEncoder.encode(strState, "UTF-8");
				builder.append(state);
			}
			String sign_code = "&sign_code="
					+ PayUtil.signCode(strOrderNO, Fee, strContentID,
					strChapterID, reqTime, strRedirectUrl,
					strMerchantNotifyUrl, strState);
			builder.append(sign_code);

			if (!TextUtils.isEmpty(Cm)) {
				String cm = "&cm=" + Cm;
				builder.append(cm);
			}

			String vt = "&vt=" + ServiceRequest.VT;
			builder.append(vt);

			String nosmsflag = "&nosmsflag="
					+ PayUtil.getNoSmsFlag(appContext);
			builder.append(nosmsflag);

			if (!TextUtils.isEmpty(getThirdPartyUid())) {
				String thirdPartyUid = "&Thirdparty_Uid=" + URLEncoder.encode(userInfo.uid, "UTF-8");
				builder.append(thirdPartyUid);
			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return builder.toString();
	}

	/**
	 * 保存用户信息，包括支付接口需要传递的第三方用户唯一标识。<br>
	 * <br>
	 *
	 * @param strThirdID
	 *            第三方用户唯一标识.<br>
	 * @param strUserName
	 *            用户名.<br>
	 * @param strNickName
	 *            用户昵称.<br>
	 */
	public void saveUserInfo(String strThirdID, String strUserName,
							 String strNickName) {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		if (TextUtils.isEmpty(strThirdID)) {
			throw new NullPointerException("uid can not be empty");
		}
		userInfo.uid = strThirdID;
		userInfo.account = strUserName;
		userInfo.nickname = strNickName;

		UserInfo.saveObject(appContext, userInfo);
	}

	/**
	 * 保存必要的用户认证信息.<br>
	 * <br>
	 *
	 * @param strToken
	 *            访问凭据.<br>
	 * @param strInVal
	 *            有效期.<br>
	 * @param strTokenType
	 *            token类型.<br>
	 * @param strAuthCode
	 *            token状态。<br>
	 * @param ext_uid
	 *            第三方唯一标识。<br>
	 */
	public void saveTokenInfo(String strToken, String strInVal,
							  String strTokenType, String strAuthCode, String ext_uid) {
		if (tokenInfo == null) {
			tokenInfo = new TokenInfo();
		}
		if (TextUtils.isEmpty(strToken)) {
			throw new NullPointerException("token can not be empty!!!");
		}
		if (TextUtils.isEmpty(ext_uid)) {
			throw new NullPointerException("ext_uid can not be null!!!");
		}

		tokenInfo.tokenid = strToken;
		tokenInfo.token_type = strTokenType;
		tokenInfo.token_state = strAuthCode;
		tokenInfo.expires_in = strInVal;
		if (!ext_uid.equalsIgnoreCase(tokenInfo.ext_uid)) {
			UserDataCleaner.clean(getAppContext());
		}
		tokenInfo.ext_uid = ext_uid;
		if (!ext_uid.equalsIgnoreCase(AccountCache.extUid)) {
			AccountCache.extUid = ext_uid;
			new SessionThread(null,null,null,1).start();
		}

		TokenInfo.saveObject(appContext, tokenInfo);
	}

	/**
	 * 保存用户认证信息.<br>
	 */
	public void saveToken(TokenInfo token) {
		saveTokenInfo(token.tokenid, token.expires_in, token.token_type,
				token.token_state, token.ext_uid);
	}

	/**
	 * 获取当前上下文.<br>
	 */
	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 获取当前用户第三方唯一标识.<br>
	 */
	public String getThirdPartyUid() {
		return userInfo != null ? userInfo.uid : null;
	}

	/**
	 * 获取当前登录用户名.<br>
	 */
	public String getAccount() {
		return userInfo != null ? userInfo.account : null;
	}

	/**
	 * 获取当前用户昵称.<br>
	 */
	public String getNickname() {
		return userInfo != null ? userInfo.nickname : null;
	}

	/**
	 * 获取当前用户支付认证Token.<br>
	 */
	public String getAccessToken() {
		return tokenInfo != null ? tokenInfo.tokenid : null;
	}

	/**
	 * 获取当前用户第三方唯一标识.<br>
	 */
	public String getExtUid() {
		return tokenInfo != null ? tokenInfo.ext_uid : null;
	}

	/**
	 * 获取SDK的clientId.<br>
	 */
	public String getClientID() {
		return sdkProperties != null ? sdkProperties.getClientID() : null;
	}


	/**
	 * 获取SDK的渠道号.<br>
	 */
	public String getChannelCode() {
		return sdkProperties != null ? sdkProperties.getChannelCode() : null;
	}

	/**
	 * 获取SDK的clientSecret.<br>
	 */
	public String getClientSecret() {
		return sdkProperties != null ? sdkProperties.getClientSecret() : null;
	}

	/**
	 * 获取SDK的回调网址.<br>
	 */
	public String getRedirectUri() {
		return sdkProperties != null ? sdkProperties.getRedirectUri() : null;
	}

	/**
	 * 获取SDK SERVER的sessionid.<br>
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 设置SDK SERVER的sessionid.<br>
	 */
	public void setSessionId(String sessionId) {
		ObleTec.sessionId = sessionId;
	}

	/**
	 * 枚举类型，代表SDK连接的地址。<br>
	 *
	 */
	public static enum SERVER_TYPE {
		/**
		 * 正式版连接的地址。<br>
		 */
		FORMAL,
		/**
		 * 联调版本连接的地址。<br>
		 */
		CO_DEBUG,
		/**
		 * 测试版本连接的地址。<br>
		 */
		TEST,
		/**
		 * 自建测试版本连接的地址。<br>
		 */
		SELF_BUILT
	}

	/**
	 * 内部用单例类，储存自动阅读SDK的实例。<br>
	 */
	private static class InstanceHolder {
		static final ObleTec INSTANCE = new ObleTec();
	}

	/** 禁止外部生成实例 */
	private ObleTec() {
	}
}
