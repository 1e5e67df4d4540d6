/*
 * Demo activity that downloads one fixed remote text file into a voa folder on external storage
 * once the app is authorized. If the OAuth singleton already reports authorization, onCreate
 * builds the API and starts the download on a worker thread. Otherwise it starts authorization,
 * and when that completes a worker thread builds the API and requests root metadata. The reply
 * comes back through the handler, which then starts the same download.
 */
package com.velvinor.kuaipansdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvinor.kuaipansdk.openApi.AuthListener;
import com.velvinor.kuaipansdk.openApi.DownloadListener;
import com.velvinor.kuaipansdk.openApi.KuaiPanAPI;
import com.velvinor.kuaipansdk.openApi.KuaiPanOAuth;

public class MainActivity extends Activity{
	/**
	 * Assigned either in onCreate or in the authorization-complete thread before metadata is
	 * requested, so it is already set when the handler's message arrives.
	 */
	KuaiPanAPI api;
	Handler handler = new Handler() {
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 123 matches the what value passed to api.metadata in onComplete, so this case
			// handles only that request's reply.
			case 123:
				// The download starts only when arg2 equals 200 and an object is attached; any
				// other reply just logs its arg2.
				if (msg.arg2 == 200 && msg.obj != null) {
					Log.e("KuaiPanDemo", "handler "+msg.obj);
					// The download runs on its own thread rather than on the thread the handler
					// dispatches on.
					new Thread(){
					public void run() {
						api.downloadFile("/别给人生设限-本田宗一郎的商道公开课-兰涛.txt", Environment.getExternalStorageDirectory().toString() + "/voa/别给人生设限-本田宗一郎的商道公开课-兰涛.txt", new DownloadListener(){

							@Override
							public void onProgress(int progress) {
								Log.e("KuaiPanDemo", "progress = "+progress);
							}

							@Override
							public void onError(String error) {
								Log.e("KuaiPanDemo", "error = "+error);
							}
							
						});
					}
				}.start();
				} else {
					Log.e("KuaiPanDemo", "msg.arg2 "+msg.arg2);
				}
				break;
			
			}

		}

	};
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KuaiPanOAuth instance = KuaiPanOAuth.getInstance(this);
		if(instance.isOAuth()){
			 api = new KuaiPanAPI(instance);
			 new Thread(){
				  public void run() {
					 // The source is a path at the remote root; the destination has the same name
					 // inside a voa folder under external storage.
					 api.downloadFile("/别给人生设限-本田宗一郎的商道公开课-兰涛.txt", Environment.getExternalStorageDirectory().toString() + "/voa/别给人生设限-本田宗一郎的商道公开课-兰涛.txt", new DownloadListener(){

						@Override
						public void onProgress(int progress) {
							Log.e("KuaiPanDemo", "progress = "+progress);
						}

						@Override
						public void onError(String error) {
							Log.e("KuaiPanDemo", "error = "+error);
						}
						 
					 });
				  };
			 }.start();
		}else {
			Log.e("KuaiPanDemo","//");
			// onError is empty, so a failed authorization leaves api null and logs nothing.
			instance.authorize(new AuthListener() {
				
				@Override
				public void onError(int errorValue) {
				}
				
				@Override
				public void onComplete() {
					new Thread() {
						public void run() {
							// The API is built here because the singleton now holds the authorized
							// state; metadata for "/" replies to handler with what 123.
							api = new KuaiPanAPI(instance);
							api.metadata(handler, 123, "/");
						};
					}.start();
				}
			});
		}
	};
}
