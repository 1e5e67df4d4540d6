package com.obletec.sdk;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obletec.sdk.util.DownloadChecker;
import com.obletec.sdk.util.LogUtil;
import com.obletec.sdk.util.NetworkUtil;
import com.obletec.sdk.util.SimUtil;
import com.obletec.sdk.util.SmsSender;
import com.obletec.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ClientCallbackImpl {
	private HashMap<String, String>params = new HashMap<String, String>();
	private static enum JsCommand {
		sendSMSWithResponse, 		
		notifyToast, 				
		isContentCanDownload,		
		isDeviceHasSIMCard,			
		isNetworkConnected			
	}

	// 客户端提供可用的JS回调API
	public static enum JSActions {
		subscribeContent,
		bindMsisdn,
		unbindMsisdn,
		continueTaskForRecharge,
		sessionTimeOut,
		getChapterInfo,
		downloadContent
	}

	@JavascriptInterface
	public String callClient(String action, String paramsJson) {
		LogUtil.debug("ClientCallbackImpl", "JS入口参数：action = " + action + ", params = " + paramsJson);
		String result = "";
		params.clear();
		if (!StringUtil.isEmpty(action)) {
			
			try {
				JSONObject jsonObject = new JSONObject(paramsJson);
			    Iterator<?> it = jsonObject.keys();
                String strKey;
			    while(it.hasNext()) {
			    	strKey = (String)(it.next());
			        params.put(strKey,jsonObject.getString(strKey));
			    } 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			try {
				String trimedAction = action.trim();
				if (trimedAction.equalsIgnoreCase(JsCommand.sendSMSWithResponse.toString())) {
					result = new SmsSender(ObleTec.getInstance().getAppContext()).send(params);
				} else if (trimedAction.equalsIgnoreCase(JsCommand.notifyToast.toString())) {
					result = showToast(params);
				} else if (trimedAction.equalsIgnoreCase(JsCommand.isContentCanDownload.toString())) {
					result = new DownloadChecker().check(params);
				} else if (trimedAction.equalsIgnoreCase(JsCommand.isDeviceHasSIMCard.toString())) {
					result = "{\"result\":\"" + SimUtil.hasSimCard(params) + "\"}";
				} else if (trimedAction.equalsIgnoreCase(JsCommand.isNetworkConnected.toString())) {
					if (NetworkUtil.isConnected(ObleTec.getInstance()
							.getAppContext())) {
						result = "true";
					} else {
						result = "false";
					}
				} else {
					JSActions jsActions = JSActions.valueOf(action);
					result = handleAction(jsActions, params);
					 
				}
			} catch (Exception e) { 
				e.printStackTrace();
				result = "";
			}
			LogUtil.e("ClientCallbackImpl", "JS返回参数：" + result);
		}
		return result;
	}

	public abstract String handleAction(JSActions action, HashMap<String, String> paramsData);
	
	private String showToast(HashMap<String, String> paramsData) {
		String content = paramsData.get("content");
		Toast.makeText(ObleTec.getInstance().getAppContext(), content, Toast.LENGTH_SHORT).show();
		return "";
	}
}
