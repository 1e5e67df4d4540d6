/*
 * Shows a full-screen popup built from a push item, taking its text, image and scheme from the
 * item's JSON content and its close timing from the ext params. The preference
 * PUSH_NEW_USER_AWARD_TIME holds the absolute time at which the popup should close. The
 * constructor writes that time and schedules dismissTask on the activity's main handler for that
 * moment, and dismiss resets the time to -1. For news messages carrying a cancel block, a copy of
 * the item is serialized with PushUtils.toJson and stored under PUSH_NEW_USER_AWARD. The close
 * button and the image or action button post a PushActionEvent built from a scheme, and a
 * PushPopShowEvent is posted both when the popup is built and when it is dismissed.
 */
package com.belderix.iydcore.event.push;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belderix.iydcore.R;
import com.belderix.iydtools.PrefUtil;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.app.IydBasePopWindow;
import com.belderix.iydtools.data.PushItem;
import com.belderix.iydtools.data.UriBundle;
import com.belderix.iydtools.data.UriUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.StatUtils;

import org.json.JSONObject;

public class IydPushPopwindow extends IydBasePopWindow {

    /**
     * Stays "" unless a news message carries scheme_address; only a non-empty value makes the
     * image and the action button clickable.
     */
    private String schemeAddress = "";
    /**
     * Optional; it is set through setLoadListener and read only when the image finishes loading,
     * not at construction.
     */
    private PushPopListener loadListener;

    /**
     * Closes the popup at the stored deadline; dismiss removes it from the handler so it cannot
     * fire after a manual close.
     */
    private Runnable dismissTask;

    private PushItem pushData;
    private String title;
    private String picUrl;
    private String description;

    private ImageView closeButton;
    private ImageView adImage;
    private TextView contentText;
    private TextView actionButton;

    private IydBaseActivity activity;
    private IydBaseApplication application;

    public IydPushPopwindow(final IydBaseActivity context, PushItem data) {
        super(context);
        // With a null item the constructor returns right after the superclass call, leaving
        // activity null, so a later dismiss returns at once and nothing is shown or posted.
        if (data == null) {
            return;
        }

        this.activity = context;
        View view = View.inflate(context, R.layout.iyd_push_new_popwindow_layout, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets a PopupWindow react to outside touches and the back key on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        application = activity.getApp();

        closeButton = (ImageView) view.findViewById(R.id.pop_close_btn);
        adImage = (ImageView) view.findViewById(R.id.recommend_ad_image);
        contentText = (TextView) view.findViewById(R.id.pop_content);
        actionButton = (TextView) view.findViewById(R.id.pop_btn_tv);

        pushData = data;

        putItemTag("pushPop", R.id.pop_close_btn, "pop_close_btn");
        putItemTag("pushPop", R.id.pop_btn_tv, "pop_btn_tv");

        // The default deadline is 30 seconds from now; a cancel block in the ext params may
        // overwrite it below.
        PrefUtil.put(SPKey.PUSH_NEW_USER_AWARD_TIME, System.currentTimeMillis() + 30 * 1000);

        // Any JSON error is swallowed, keeping whatever fields were read before it, and the popup
        // still shows with them.
        try {
            JSONObject obj = new JSONObject(pushData.msgContent);
            IydLog.i("IydPushPW", "mIydPushItemData.msg_content=" + pushData.msgContent);
            if ("news".equals(pushData.msgType)) {
                title = obj.optString("title");
                picUrl = obj.optString("picurl");
                description = obj.optString("description");
                schemeAddress = obj.optString("scheme_address");

                IydLog.i("IydPushPW", "111111111111111111");

                // Without ext params, PUSH_NEW_USER_AWARD is left untouched and the 30-second
                // deadline stands.
                if (!TextUtils.isEmpty(pushData.extParams)) {

                    IydLog.i("IydPushPW", "22222222222");

                    JSONObject jsonObject = new JSONObject(pushData.extParams);
                    JSONObject cancelObj = jsonObject.optJSONObject("cancel");
                    // A value of -1 means there is no cancel block; a cancel block without
                    // disappear_time falls back to 30 seconds.
                    long disTime = -1;
                    if (cancelObj != null) {
                        disTime = cancelObj.optLong("disappear_time", 30);
                        JSONObject cancelActionObj = cancelObj.optJSONObject("action");
                        if (cancelActionObj != null) {
                            pushData.position = cancelActionObj.optString("position", "");
                        }
                    }

                    IydLog.i("IydPushPW", "disTime=" + disTime);

                    if (disTime != -1) {

                        IydLog.i("IydPushPW", "333333333");

                        // For example, a disappear_time of 10 gives a deadline 10000 ms from now,
                        // which later becomes the delay passed to postDelayed.
                        PrefUtil.put(SPKey.PUSH_NEW_USER_AWARD_TIME, System.currentTimeMillis() + disTime * 1000);

                        PushItem pushItem = new PushItem();
                        pushItem.extParams = jsonObject.toString();
                        pushItem.msgContent = pushData.msgContent;
                        pushItem.msgType = pushData.msgType;
                        pushItem.showType = pushData.showType;
                        pushItem.sound = pushData.sound;
                        pushItem.msgId = pushData.msgId;
                        pushItem.timeInfo = pushData.timeInfo;
                        pushItem.position = pushData.position;
                        pushItem.extra = pushData.extra;
                        pushItem.title = pushData.showType;
                        pushItem.description = pushData.showType;
                        // msgContent and extParams were both parsed successfully above, so toJson
                        // gets valid objects here.
                        String str = PushUtils.toJson(pushItem);

                        IydLog.i("IydPushPopwindow =" + str);


                        PrefUtil.put(SPKey.PUSH_NEW_USER_AWARD, str);
                    } else {
                        // With no cancel block, any previously saved item is cleared.
                        PrefUtil.put(SPKey.PUSH_NEW_USER_AWARD, "");
                    }
                }

            } else if ("text".equals(pushData.msgType)) {
                // Text messages supply only content, and it is shown through title because
                // description stays null.
                title = obj.optString("content");
            }
        } catch (Exception e) {
        }

        // Description wins when present: a news item with both fields shows its description, while
        // a text item shows its content.
        contentText.setText(TextUtils.isEmpty(description) ? title : description);

        if (!TextUtils.isEmpty(picUrl)) {

            IydLog.i("IydPushPW", "mPicurl not empty");

            adImage.setVisibility(View.VISIBLE);
            // The icon_push placeholder shows while loading, for an empty URI and on failure, so a
            // failed load still leaves an image visible.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.icon_push)
                    .showImageForEmptyUri(R.drawable.icon_push)
                    .showImageOnFail(R.drawable.icon_push)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();

            application.imageLoader.displayImage(picUrl, adImage, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    IydLog.i("IydPushPW", "onLoadingStarted");

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    IydLog.i("IydPushPW", "onLoadingFailed");

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // The bitmap is applied on the UI thread, and the listener is told only on
                    // success, as the field stands when loading completes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IydLog.i("IydPushPW", "onLoadingComplete");
                            adImage.setImageBitmap(loadedImage);
                            if (loadListener != null) {
                                loadListener.onImageReady(true);
                            }
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    IydLog.i("IydPushPW", "onLoadingCancelled");
                }
            });
        } else {
            IydLog.i("IydPushPW", "mPicurl isEmpty");
            adImage.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If cancel or its action is missing, the lookup throws inside the try, both
                // values stay null and the click only closes the popup.
                String position = null;
                String schemelAddress = null;
                try {
                    if (!TextUtils.isEmpty(pushData.extParams)) {
                        JSONObject jsonObject = new JSONObject(pushData.extParams);
                        JSONObject cancelObj = jsonObject.optJSONObject("cancel");
                        JSONObject actionObj = cancelObj.optJSONObject("action");
                        position = actionObj.optString("position");
                        schemelAddress = actionObj.optString("scheme_address");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StatUtils.recordClick(activity, getItemTag("pushPop", R.id.pop_close_btn));

                // Position takes precedence: a non-empty position drops the item's ext params, and
                // only otherwise is the cancel scheme opened.
                if (!TextUtils.isEmpty(position)) {
                    clearExtParams(position, pushData);
                } else if (!TextUtils.isEmpty(schemelAddress)) {
                    openScheme(schemelAddress, pushData);
                }

                // This runs in every case, so the close button always ends the popup.
                dismiss();
            }
        });

        // Image and button clicks are wired only when the message had a scheme_address.
        if (!TextUtils.isEmpty(schemeAddress)) {
            View.OnClickListener actionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtils.recordClick(activity, getItemTag("pushPop", R.id.pop_btn_tv));
                    // The deadline is cleared before the scheme is checked, so it is reset even if
                    // the scheme turns out to be unusable.
                    PrefUtil.put(SPKey.PUSH_NEW_USER_AWARD_TIME, -1L);
                    Uri uri = Uri.parse(schemeAddress);
                    // Each early return below skips dismiss, so a scheme without an action query
                    // or one whose bundle fails to parse leaves the popup open.
                    if (uri == null) {
                        return;
                    }
                    String action = uri.getQueryParameter("action");
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    UriBundle uriBundle = UriUtils.parseBundle(uri);
                    IydLog.i("IydPushPopwindow", "IydPushPopwindow uriBundle=" + uriBundle);
                    if (uriBundle == null) {
                        return;
                    }
                    // The ref joins the app ref and the action; for example, action=open gives
                    // "<ref>_open", which the event carries as its actionKey.
                    String ref = app.getRef() + "_" + action;
                    PushActionEvent event = new PushActionEvent(uriBundle.bundle, ref);
                    mEvent.post(event);

                    // Marks the item shared with the close handler as "Hide" before the popup
                    // closes.
                    pushData.position = "Hide";

                    dismiss();
                }
            };
            adImage.setOnClickListener(actionListener);
            actionButton.setOnClickListener(actionListener);
        }

        setAnimationStyle(R.style.luck_money_pop_style);

        // Posted with false here; dismiss posts the matching event with true.
        PushPopShowEvent popEvent = new PushPopShowEvent(false);
        mEvent.post(popEvent);

        dismissTask = new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // The delay is the stored deadline minus now: about 30000 ms by default, or disappear_time
        // converted to milliseconds.
        activity.getMainHandler().postDelayed(dismissTask, PrefUtil.getLong(SPKey.PUSH_NEW_USER_AWARD_TIME, -1) - System.currentTimeMillis());
    }

    private void clearExtParams(String position, PushItem pushItem) {
        // This changes the caller's item, so a later close click on it finds no ext params.
        pushItem.extParams = null;
    }

    @Override
    public void dismiss() {
        // Does nothing while the activity is gone or finishing, leaving the deadline and event
        // untouched; isDestroyed exists only from API 17, hence the version check.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }

        super.dismiss();

        // Cancels the timed close so it cannot run again after a manual close.
        if (dismissTask != null) {
            activity.getMainHandler().removeCallbacks(dismissTask);
        }

        PrefUtil.put(SPKey.PUSH_NEW_USER_AWARD_TIME, -1L);
        PushPopShowEvent popEvent = new PushPopShowEvent(true);
        mEvent.post(popEvent);
    }

    /**
     * Parses the scheme the same way the action listener does, but posts the event without
     * clearing the deadline or dismissing; the close handler dismisses afterwards.
     */
    private void openScheme(String schemeAddress, PushItem pushData) {
        Uri uri = Uri.parse(schemeAddress);
        if (uri == null) {
            return;
        }
        String action = uri.getQueryParameter("action");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        UriBundle uriBundle = UriUtils.parseBundle(uri);
        IydLog.i("IydPushPopwindow", "IydPushPopwindow uriBundle=" + uriBundle);
        if (uriBundle == null)
            return;

        String ref = app.getRef() + "_" + action;
        PushActionEvent event = new PushActionEvent(uriBundle.bundle, ref);
        mEvent.post(event);
    }

    public void setLoadListener(PushPopListener loadListener) {
        this.loadListener = loadListener;
    }
}
