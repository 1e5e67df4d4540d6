/*
 * Long-running service that drives the shared PushManager. onCreate initialises it, loads the
 * saved token from the "pushservice" preferences, and then either requests a token or starts
 * pushing, before it registers screen and battery receivers. Each start command runs a
 * PushStartTask with the app id and certificate taken from its intent. onDestroy stops PushManager
 * and unregisters both receivers.
 */
package cn.velvinor.pushservice.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class PushService extends Service {

	public PushService() {
		
	}
	private final int state=1;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
        System.out.println("PushService.onCreate");
		
		PushManager.getInstance().init(this);

        // A token that was never saved reads as null, which sends onCreate down the
        // TokenRequestTask path instead of starting PushManager.
        String token = getSharedPreferences("pushservice", Context.MODE_PRIVATE).getString("token",null);
		
		PushManager.getInstance().setToken(token);
		if (token == null) {
			new TokenRequestTask(this).start();
		} else {
			PushManager.getInstance().start();
		}

		registerReceivers();
	}

	@Override
	public void onDestroy() {
		
        System.out.println("stop pushservice");
		
		PushManager.getInstance().stop();

		try {
			unregisterReceiver(screenReceiver);
			unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
        startPushTask(intent);
        // onCreate normally leaves screenReceiver set, so this guard stops each later start
        // command from registering a second screen receiver.
        if (screenReceiver == null) {
            registerReceivers();
        }
	}


	LockLisnter screenReceiver;
	BroadcastReceiver batteryReceiver=new BatteryReceiver(this);
	private void registerReceivers() {
		try {
			
			IntentFilter filterLock = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filterLock.addAction(Intent.ACTION_SCREEN_ON);
			screenReceiver = new LockLisnter();
			registerReceiver(screenReceiver,filterLock);
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery receiver gets the
			// current state as soon as it is registered.
			IntentFilter filterIsCharging=new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, filterIsCharging);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startPushTask(Intent intent) {
        System.out.println("start pushservice");

        if (intent != null) {

            String appId = intent.getStringExtra("appid");
            String certificate = intent.getStringExtra("certificate");

            PushStartTask task = new PushStartTask(PushService.this, appId, certificate);
            task.start();

        }
    }

}
