/*
 * Starts PushService whenever it receives a broadcast, unless the service already appears among
 * the running services, so any broadcast it is registered for acts as a restart trigger.
 */
package cn.velvinor.pushservice.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {
	
	/**
	 * Scans up to 1000 running services and compares each class name with PushService's full name;
	 * it returns false when none matches.
	 */
	public final boolean isPushServiceRunning(Context context) {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(1000);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals("cn.velvinor.pushservice.service.PushService")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        System.out.println("PushReceiver.onReceivecontext = [" + context + "], intent = [" + intent.getAction() + "]");
        boolean p = isPushServiceRunning(context);
        System.out.println("isRunningService(context) = ["  + p + "]");
		if (!p) {
            System.out.println("start Service cn.velvinor.pushservice.service.PushService");
			// The explicit class makes the intent go straight to PushService; the action string is
			// only carried along.
			context.startService(new Intent("cn.velvinor.pushservice.service.PushService").setClass(context, PushService.class));
		}
	}


}
