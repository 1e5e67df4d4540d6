/*
 * Turns push broadcasts into app actions. onReceive reads the extras "msg", "sendNotification",
 * "alerttext" and "alerttitle", wraps msg as {"content": msg} and takes the "type" of the first
 * array element. It then dispatches on that type. Most types open the shelf screen when no
 * notification is wanted, refresh cloud data or shelf lists, and post a notification otherwise.
 * Type 8 opens a book's info page, type 11 stores tag versions in preferences, and type 100 may
 * sync the user's books. Types with no case do nothing.
 */
package com.velvinor.bookcity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.velvinor.pushservice.client.PushConfig;
import com.velvinor.cloud.CloudSync;
import com.velvinor.notificationmanager.NotificationHelper;
import com.velvinor.reader.zlibrary.core.options.BoolPreference;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.user.UserInfo;

public class AccioPushReceiver extends BroadcastReceiver {

    /**
     * Holds the "ver" value from the "bookcity" preferences, defaulting to ""; type 100 syncs
     * books only when it reads "1".
     */
    public StringPreference versionPrefs;
    
    public AccioPushReceiver() {
        this.versionPrefs = new StringPreference("bookcity", "ver", "");
    }

    /**
     * Returns null for a null string and for any JSON failure, such as content that is not an
     * array, an empty array where get(0) throws, or a first element without an integer "type".
     * Only the type is kept, so cases that need other fields parse the raw string again. For
     * example {"content":[{"type":8,"bookId":5}]} yields type 8.
     */
    private PushContent parsePushContent(String s) {
        PushContent pushContent;
        JSONArray jsonArray;
        if (s == null) {
            pushContent = null;
            return pushContent;
        }
        try {
            JSONObject object = new JSONObject(s);
            if (object == null) {
                pushContent = null;
            } else {
                jsonArray = object.getJSONArray("content");
                pushContent = new PushContent(this);
                pushContent.type = ((JSONObject) jsonArray.get(0)).getInt("type");
            }
            return pushContent;
        } catch (Exception e) {
            System.out.println("AccioPushReceiver.getPushContent.content = [" + s + "]");
            e.printStackTrace();
            pushContent = null;
            return pushContent;
        }
    }

    /**
     * CloudSync.getInstance() can return null here; the refresh runs only when an instance exists.
     */
    private void refreshCloudData() {
        CloudSync localCloudManager = CloudSync.getInstance();
        if (localCloudManager != null) {
            localCloudManager.refresh();
        }
    }

    /**
     * A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one
     * from it. The tab type goes both into the intent extra and into shujia_new's static setter.
     */
    private void openShujia(Context paramContext, int paramInt) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, shujia_new.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        localIntent.putExtra("type", paramInt);
        paramContext.startActivity(localIntent);
        shujia_new.setTabType(paramInt);
    }

    /**
     * Returns without posting unless the flag is true and both strings are non-null. paramString1
     * is the ticker text, and callers pass the alert text there and the title as paramString2. The
     * tap target is always the shelf screen on tab 0.
     */
    private void showNotification(Context paramContext, String paramString1, String paramString2, boolean paramBoolean) {

        if (!paramBoolean) return;
        if (paramString1 == null) return;
        if (paramString2 == null) return;
        long l1 = System.currentTimeMillis();
        // The clock mod 1,000,000 serves as both the notification id and the PendingIntent request
        // code, so separate notifications keep separate intents. For example, 12,345,678,901 ms
        // gives id 678,901. Two posts with the same remainder share an id, and the later one
        // replaces the earlier.
        int i = (int) (l1 % 1000000L);
        NotificationManager localNotificationManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification localNotification = new Notification(R.drawable.bookcity_push_icon, paramString1, l1);
        localNotification.defaults = Notification.DEFAULT_ALL;
        localNotification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent localIntent = new Intent(paramContext, shujia_new.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("type", 0);
        PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, i, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        localNotification = NotificationHelper.setLatestEventInfo(localNotification, paramContext, paramString2, paramString1, localPendingIntent);
        localNotificationManager.notify(i, localNotification);
    }

    /**
     * Works like showNotification, but it plays only the default sound and opens the caller's
     * intent when tapped.
     */
    private void showNotificationWithIntent(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, Intent paramIntent) {
        if (!paramBoolean) return;

        if (paramString1 == null) return;
        if (paramString2 == null) return;
        long l = System.currentTimeMillis();
        int i = (int) (l % 1000000L);
        NotificationManager localNotificationManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification localNotification = new Notification(R.drawable.bookcity_push_icon, paramString1, l);
        localNotification.defaults = Notification.DEFAULT_SOUND;
        localNotification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, i, paramIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        localNotification = NotificationHelper.setLatestEventInfo(localNotification, paramContext, paramString2, paramString1, localPendingIntent);
        localNotificationManager.notify(i, localNotification);
    }

    /**
     * The extras bundle must be present, because every read goes through getExtras(). When "msg"
     * is missing, nothing happens.
     */
    public void onReceive(Context context, Intent intent) {
        intent.getExtras().getInt("notificationid");
        boolean isSendNoti = intent.getExtras().getBoolean("sendNotification");
        String msg = intent.getExtras().getString("msg");
        String sound=intent.getExtras().getString("sound");
        System.out.println("sound = "+sound);
        String alertText = intent.getExtras().getString("alerttext");
        System.out.println("alerttext = "+alertText);
        String title = intent.getExtras().getString("alerttitle");
        System.out.println("alerttitle = "+title);
        if (msg != null) {
            // msg must be a JSON array for parsing to succeed. For example, msg [{"type":2}]
            // becomes {"content":[{"type":2}]}, which parses to type 2.
            String rawStr = "{\"content\":" + msg + "}";
            System.out.println("AccioPushReceiver.onReceive.str = [" + rawStr + "], arg1 = [" + intent + "]");
            System.out.println("isSendNoti = "+isSendNoti);
            PushContent pc = parsePushContent(rawStr);
            if (pc != null)
                switch (pc.type) {
                    case 1:
                    	// With isSendNoti false the shelf opens at once and the later
                    	// showNotification call returns early. With it true, only the notification
                    	// is posted. Cases 2, 6, 7, 9, 10 and 12 follow the same pattern.
                    	if(!isSendNoti){
                    		
                        	openShujia(context, 0);
                        }
                        refreshCloudData();

                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 2:
                    	if(!isSendNoti){
                        	openShujia(context, 0);
                        }
                        // shujia.instance is a static reference, so the list refresh happens only
                        // while that screen exists.
                        if (shujia.instance != null)
                            shujia.instance.refreshBookList();
                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 6:
                    	if(!isSendNoti){
                        	openShujia(context, 0);
                        }
                        if (shujia.instance != null)
                            shujia.instance.refreshCategories();
                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 7:
                    	if(!isSendNoti){
                        	openShujia(context, 0);
                        }
                        refreshCloudData();
                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 8:
                    	try{
                    		// The raw string is parsed again because PushContent keeps only the
                    		// type. A missing or non-integer "bookId" throws, is caught, and
                    		// nothing is opened or shown.
                    		JSONObject jsonObject = new JSONObject(rawStr);
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            JSONObject obj = (JSONObject) jsonArray.get(0);
                            int bookId=obj.getInt("bookId");
                            System.out.println("bookId = "+bookId);
                            
                            Intent localIntent = new Intent(context, bookinfo.class);
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                			Bundle bundle1 = new Bundle();
                            // The book info screen receives the id as a string, so bookId 42
                            // becomes "42".
                            bundle1.putString("bookid", bookId + "");
                            bundle1.putString("wheretobookinfo", "shujia");
                            localIntent.putExtras(bundle1);
                            // When a notification is wanted, the book page opens only when it is
                            // tapped; otherwise the page opens right away.
                            if(isSendNoti)
                            	showNotificationWithIntent(context, alertText, title, isSendNoti, localIntent);
                            else
                            	context.startActivity(localIntent);
                    	} catch (Exception e){
                    		e.printStackTrace();
                    	}
                        break;
                    case 9:
                    	if(!isSendNoti){
                        	openShujia(context, 0);
                        }
                        refreshCloudData();
                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 10:
                    	if(!isSendNoti){
                        	openShujia(context, 0);
                        }
                        refreshCloudData();
                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 11:
                    	try{
                    		JSONObject jsonObject = new JSONObject(rawStr);
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            JSONObject obj = (JSONObject) jsonArray.get(0);
                            // Each entry is expected to look like
                            // {"Id":"3","dataFrom":{"tag":"top"}}, which stores "3" under
                            // "tag_top" in the "version" preferences. An entry that fails is
                            // skipped on its own, and a missing array stores nothing. This type
                            // neither opens a screen nor notifies.
                            JSONArray tagVersions=obj.optJSONArray("tagVersions");
                            if(tagVersions!=null){
                            	 for (int i = 0; i < tagVersions.length(); i++) {
                                     try {
                                    	 	String version=tagVersions.getJSONObject(i).getString("Id");
                                         	String tag = tagVersions.getJSONObject(i).getJSONObject("dataFrom").getString("tag");
                                         	SharedPreferences sp=context.getSharedPreferences("version", Context.MODE_PRIVATE);
                                         	SharedPreferences.Editor edit=sp.edit();
                                         	edit.putString("tag_"+tag, version);
                                         	edit.commit();
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     } 
                                 }
                            }
                    	} catch (Exception e){
                    		e.printStackTrace();
                    	}

                       
                        break;
                    case 12:
                    	if(!isSendNoti){
                        	openShujia(context, 0);
                        }
                        refreshCloudData();
                        showNotification(context, alertText, title, isSendNoti);
                        break;
                    case 100:
                        // The sync needs four things: an open shelf screen, a non-empty push user
                        // id, a false "isuserloading" flag under a key built from both user ids,
                        // and a stored version of "1".
                        if (shujia.instance != null) {
                            String userId = PushConfig.getInstance().getUserId(context);
                            if ((userId != null) && (!userId.equals(""))) {
                                BoolPreference localBooleanPreference = new BoolPreference("Option" + UserInfo.getUserId() + userId, "isuserloading", false);
                                if ((!localBooleanPreference.getValue()) && (versionPrefs.getValue().equals("1"))) {
                                    shujia.instance.syncUserBooks();
                                }
                            }
                        }
                        break;
                }
        }
    }
}
