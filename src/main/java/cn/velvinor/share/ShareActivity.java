/*
 * Shows a share screen: onCreate reads the share payload from intent extras, fills the editor and
 * icon preview, and animates in a grid of five platforms. On the "HaiWai" channel it instead hands
 * off to the system chooser and finishes. shareByIndex routes on mIndex to the matching shareTo
 * method, and each of these prefers a tagged link from buildShareUrl, then an image, then plain
 * text, all through the shared ShareHelper. handleShareResult turns a listener result code into
 * loading-dialog changes, a statistics report and usually finish, while the receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package cn.velvinor.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.share.res.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.control.GrapeGridview;
import com.belderix.iydtools.net.NetUtil;
import com.belderix.iydtools.net.ServerUrl;
import com.belderix.iydtools.share.sharemgr.ShareMessages;
import com.belderix.iydtools.utils.DeviceUtil;
import com.belderix.iydtools.utils.LogUtil;
import com.belderix.iydtools.utils.StatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends IydBaseShareActivity {

    /**
     * Shown as the "/100" total next to the typed count. The Weibo send check uses its own
     * 140-character limit.
     */
    private final int maxTextLength = 100;

    FrameLayout baseLayout;
    protected ImageView iconView;
    protected GrapeGridview shareTypeGrid;
    protected Button shareButton;
    private Button closeButton;
    private View splitLine;
    private TextView totalWriteView;
    TextView alreadyWriteView;
    protected EditText contentEditText;
    RelativeLayout sinaLayout;
    private TextView titleView;
    private ImageView backView;
    private List<ShareItem> shareItems;
    ShareTypeAdapter shareAdapter;
    protected ShareHelper shareManager;
    private ShareHandler shareHandler;
    private ShareReceiver shareReceiver;
    private boolean isSharing;

    /**
     * Grid positions of the five platforms, matching the indices given in initShareItems. They are
     * compile-time constants, so they serve as case labels in buildShareUrl, getPlatformName and
     * shareByIndex. They differ from the platform codes passed to ShareHelper, for example 5 for
     * QQ.
     */
    protected final int weiboType = 2;
    protected final int wechatType = 1;
    protected final int wechatMomentsType = 0;
    protected final int qqType = 4;
    protected final int qzoneType = 3;
    /**
     * Selected grid position. -1 matches no case, so shareByIndex shares nothing and
     * getPlatformName returns an empty name, which stops reportShareResult.
     */
    protected int mIndex = -1;

    /**
     * Share texts are filled from extras in onCreate. shareToWechatMoments also clears mMsg for
     * the "knowledge" subject.
     */
    protected String mMsg = null;
    protected String sinaMsg = null;
    protected String subject = null;
    protected String wxTitle = null;
    protected String contentId = null;
    protected String iconPath = null;
    protected String spreadUrl = null;
    protected String title = null;
    private String extendWords = null;
    protected String extraMsg = null;

    /**
     * Drawable resource for the icon preview. 0, which is also the Bundle default when the extra
     * is absent, means none.
     */
    protected int defaultDrawableRes = 0;

    private String statisticsAction;
    private String ref;
    private String actionId;

    /**
     * The item list and receiver are built here, before onCreate, so initShareItems and
     * registerReceiver find them ready.
     */
    public ShareActivity() {
        shareItems = new ArrayList<ShareItem>();
        shareReceiver = new ShareReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades in on open, matched by the same transition in finish.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Reset so that onResume does not post to the handler until a share has started.
        isSharing = false;
        shareHandler = new ShareHandler(this);
        setContentView(R.layout.bookcity_share_type_layout);
        baseLayout = (FrameLayout) findViewById(R.id.share_base_layout);
        contentEditText = (EditText) findViewById(R.id.share_content_edittext);
        contentEditText.clearFocus();
        iconView = (ImageView) findViewById(R.id.share_imageview);

        shareButton = (Button) findViewById(R.id.share_button);

        closeButton = (Button) findViewById(R.id.close_button);

        splitLine = findViewById(R.id.splite_line);

        alreadyWriteView = (TextView) findViewById(R.id.already_write_textview);
        totalWriteView = (TextView) findViewById(R.id.total_write_textview);
        totalWriteView.setText("/" + maxTextLength);

        titleView = (TextView) findViewById(R.id.title_weibo);
        sinaLayout = (RelativeLayout) findViewById(R.id.share_sina_layout);
        shareTypeGrid = (GrapeGridview) findViewById(R.id.share_type_gridview);
        backView = (ImageView) findViewById(R.id.weibo_top_back);

        backView.setOnClickListener(new BackClickListener(this));
        // The grid slides up from one screen height below to its place over 200 ms. The animation
        // is started only on the non-HaiWai path.
        int height = DeviceUtil.getScreenHeight(this);
        // 创建TranslateAnimation
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        // 设置动画时间
        animation.setDuration(200);

        // All share fields stay null, and defaultDrawableRes stays 0, when the intent carries no
        // extras.
        Bundle data = getIntent().getExtras();

        if (data != null) {
            mMsg = data.getString("msg");
            sinaMsg = data.getString("sinaMsg");
            iconPath = data.getString("icon");
            subject = data.getString("subject");
            contentId = data.getString("id");
            spreadUrl = data.getString("spreadUrl");
            defaultDrawableRes = data.getInt("defaultDrawable");
            title = data.getString("title");
            wxTitle = data.getString("WXtitle");
            LogUtil.e("limingWXtitleAAAAAA==="+wxTitle);
            actionId = data.getString("actionId");
            extraMsg = data.getString("msg1");
            extendWords = data.getString("extendWords");
            ref = data.getString("ref");
            statisticsAction = data.getString("statisticsAction");
        }
        
        String channelTag = LogUtil.getChannel();
        // 海外渠道直接调用系统分享
        if ("HaiWai".equals(channelTag)
                && (!"".equals(extraMsg) && extraMsg != null)) {
            shareWithChooser(title, extraMsg, iconPath);
            finish();
        } else if ("HaiWai".equals(channelTag)) {
            shareHtmlText();
            finish();
        } else {
            // The subject picks the editor text and header. "knowledge" and "ShareOrders" append
            // extendWords to mMsg, and "readerbook" shows sinaMsg under title. For any other
            // subject, a non-empty sinaMsg is shown with wxTitle, else mMsg alone.
            if ("knowledge".equals(subject)) {

                setShareContent(mMsg + (extendWords == null ? "" : extendWords));
                titleView.setText(title);
                titleView.setMaxEms(6);

            } else if ("readerbook".equals(subject)) {
                titleView.setText(title);
                setShareContent(sinaMsg);
            } else if ("ShareOrders".equals(subject)) {
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                setShareContent(mMsg + (extendWords == null ? "" : extendWords));
                titleView.setText(title);

            } else if(!TextUtils.isEmpty(sinaMsg)){
                setShareContent(sinaMsg);
                titleView.setText(wxTitle);
                LogUtil.e("limingWXtitle==="+wxTitle);
            } else {
                setShareContent(mMsg);
            }

            initShareItems();

            showIcon(iconPath);
            shareAdapter = new ShareTypeAdapter(this, shareItems);
            shareTypeGrid.setAdapter(shareAdapter);
            shareTypeGrid.startAnimation(animation);
        }
        // Set on both paths, even though the grid gets no adapter on the HaiWai path.
        shareTypeGrid.setOnItemClickListener(new ShareTypeItemClickListener(this));

        baseLayout.setOnTouchListener(new BaseLayoutTouchListener(this));

        // Created after the channel branch. The shareTo methods and onActivityResult all depend on
        // it.
        shareManager = new ShareHelper(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ShareHelper.SHARE_ACTION);
        registerReceiver(shareReceiver, filter);

        shareButton.setOnClickListener(new ShareButtonClickListener(this));

        closeButton.setOnClickListener(new CloseButtonClickListener(this));

    }

    /**
     * An image is attached only when imgPath names an existing regular file. Otherwise the intent
     * is sent as plain text.
     */
    private void shareWithChooser(String title, String content, String imgPath) {
        // The text extra is added whether or not the image check below passes.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (imgPath != null && !imgPath.equals("")) {
            File file = new File(imgPath);
            if (file != null && file.exists() && file.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Sends mMsg as HTML through the system chooser titled with title. Used on the HaiWai channel
     * when no "msg1" text was given.
     */
    private void shareHtmlText() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_TEXT, mMsg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, title));
    }


    /**
     * Rebuilds the five grid entries in display order, none selected. The third argument is the
     * grid index that mIndex and the type constants refer to, and putItemTag links each index to
     * the stat tag that shareByIndex reports through getItemTag.
     */
    private void initShareItems() {
        shareItems.clear();

        shareItems.add(new ShareItem(getString(R.string.str_share_friends),
                R.drawable.wechat_friends, 0, false).setSelected(false));

        shareItems.add(new ShareItem(getString(R.string.str_share_wechat),
                R.drawable.wechat, 1, false).setSelected(false));

        shareItems.add(new ShareItem(getString(R.string.str_share_weibo),
                R.drawable.weibo, 2, false).setSelected(false));

        shareItems.add(new ShareItem(getString(R.string.str_share_qzone),
                R.drawable.qq_zone, 3, false).setSelected(false));

        shareItems.add(new ShareItem(getString(R.string.str_share_qq),
                R.drawable.qq, 4, false).setSelected(false));

        putItemTag(weiboType, "WEIBO_ID");
        putItemTag(wechatType, "WECHAT_ID");
        putItemTag(wechatMomentsType, "WECHAT_FRIENDS_ID");
        putItemTag(qqType, "QQ_ID");
        putItemTag(qzoneType, "QZONE_ID");

    }

    /**
     * The Moments title depends on subject. Knowledge notes use mMsg as the title and then clear
     * mMsg, so the description is null and later shares in this activity see no mMsg. Readerbook
     * uses title, and all others use wxTitle. A tagged URL wins over an image, which wins over
     * text.
     */
    protected void shareToWechatMoments() {
        String sharUrl = buildShareUrl(wechatMomentsType);
        String wetcahtFriendTitle;
        if ("knowledge".equals(subject)) {
            wetcahtFriendTitle = mMsg;
            mMsg = null;
        } else if ("readerbook".equals(subject)) {
            wetcahtFriendTitle = title;
        } else {
            wetcahtFriendTitle = wxTitle;
            LogUtil.e("liming","sssss="+wetcahtFriendTitle);
        }

        if (!TextUtils.isEmpty(sharUrl)) {
            shareManager.shareUrl(this, 4,
                    wetcahtFriendTitle, mMsg, sharUrl, iconPath,
                    new WechatMomentsUrlShareListener(this));
        } else if (isValidIcon(iconPath)) {
            shareManager.shareImage(this, 4,
                    wetcahtFriendTitle, mMsg, iconPath,
                    new WechatMomentsImageShareListener(this));
        } else {
            shareManager.shareText(this, wetcahtFriendTitle, mMsg,
                    4,
                    new WechatMomentsTextShareListener(this));
        }

    }

    /**
     * A missing title falls back to the app name. The share then tries link, image and text in
     * that order, all with helper code 5.
     */
    protected void shareToQq() {
        String sharUrl = buildShareUrl(qqType);
        String qqTitle = title;

        if (TextUtils.isEmpty(qqTitle)) {
            qqTitle = getString(R.string.app_name);
        }

        if (!TextUtils.isEmpty(sharUrl)) {
            shareManager.shareUrl(this, 5, qqTitle, mMsg, sharUrl,
                    iconPath, new QqUrlShareListener(this));
        } else if (isValidIcon(iconPath)) {
            shareManager.shareImage(this, 5, qqTitle, mMsg,
                    iconPath, new QqImageShareListener(this));
        } else {
            shareManager.shareText(this, qqTitle, mMsg, 5,
                    new QqTextShareListener(this));
        }

    }

    /**
     * Same fallback order as shareToQq, using helper code 6.
     */
    protected void shareToQzone() {
        String url = buildShareUrl(qzoneType);
        String qzTitle = title;

        if (TextUtils.isEmpty(qzTitle)) {
            qzTitle = getString(R.string.app_name);
        }

        if (!TextUtils.isEmpty(url)) {
            shareManager.shareUrl(this, 6, qzTitle, mMsg,
                    url, iconPath, new QzoneUrlShareListener(this));
        } else if (isValidIcon(iconPath)) {
            shareManager.shareImage(this, 6, qzTitle,
                    mMsg, iconPath, new QzoneImageShareListener(this));
        } else {
            shareManager.shareText(this, qzTitle, mMsg,
                    6,
                    new QzoneTextShareListener(this));
        }

    }

    /**
     * Uses title without the app-name fallback that QQ and Qzone apply, so it may be null.
     */
    protected void shareToWechat() {
        String sharUrl = buildShareUrl(wechatType);
        LogUtil.i("xxxxx","arg022222+spreadUrl"+sharUrl);

        if (!TextUtils.isEmpty(sharUrl)) {
            shareManager.shareUrl(this, 0, title, mMsg, sharUrl,
                    iconPath, new WechatUrlShareListener(this));
        } else if (isValidIcon(iconPath)) {
            shareManager.shareImage(this, 0, title, mMsg, iconPath,
                    new WechatImageShareListener(this));
        } else {
            shareManager.shareText(this, title, mMsg, 0,
                    new WechatTextShareListener(this));
        }

    }

    /**
     * Returns "" when there is no spreadUrl, so callers fall through to image or text. Otherwise
     * it appends the platform's sourceid tag plus the app id, joining with & when a query exists.
     * For qqType, "page?id=7" becomes "page?id=7&sourceid=QQ&appId=" plus the id, and "page"
     * becomes "page?sourceid=QQ&appId=" plus the id. An index with no tag, such as -1, returns
     * spreadUrl unchanged.
     */
    protected String buildShareUrl(int index) {
        String sharUrl = "";
        if (TextUtils.isEmpty(spreadUrl)) {
            return sharUrl;
        }
        sharUrl = spreadUrl;

        String tag = "";
        switch (index) {
            case wechatMomentsType:
                tag = "sourceid=pengyou";
                break;
            case wechatType:
                tag = "sourceid=weixin";
                break;
            case weiboType:
                tag = "sourceid=sina";
                break;
            case qqType:
                tag = "sourceid=QQ";
                break;
            case qzoneType:
                tag = "sourceid=QZone";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(tag)) {
            if (sharUrl.contains("?")) {
                sharUrl += "&" + tag;
            } else {
                sharUrl += "?" + tag;
            }
            
            sharUrl += "&appId=" + DeviceUtil.getAppId(this);
        }

        return sharUrl;
    }

    /**
     * True for any http or https address, which is not fetched, or for a local path that exists,
     * which may also be a directory. Null or empty gives false, and any exception is printed and
     * counts as invalid.
     */
    protected boolean isValidIcon(String iconPath) {
        boolean valid = false;
        try {
            if (!TextUtils.isEmpty(iconPath)) {
                if (iconPath.startsWith("http://")
                        || iconPath.startsWith("https://")) {
                    valid = true;
                } else {
                    File f = new File(iconPath);

                    if (f.exists()) {
                        valid = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    private boolean isLocalFile(String iconPath) {
        boolean valid = false;
        try {
            if (!TextUtils.isEmpty(iconPath)) {
                if (iconPath.startsWith("http://")
                        || iconPath.startsWith("https://")) {
                } else {
                    File f = new File(iconPath);

                    if (f.exists()) {
                        valid = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * 17 only hides the dialog and 14 shows it. 0 toasts the success prompt and, only when
     * listenerData is non-empty, reports success and finishes. 16 reports failure and finishes.
     * Type 1 with listenerData2 equal to 1, and type 2, toast a ShareMessages text and report
     * failure but keep the screen open. Any other value, including 1 with another listenerData2,
     * reports failure and finishes.
     */
    protected void handleShareResult(int listenerType, String listenerData,
                                     String listenerData1, int listenerData2) {
        if (listenerType == 17) {
            dismissLoadingDialog();
        } else if (listenerType == 14) {
            showLoadingDialog(getString(R.string.str_common_send_wait), false);
        } else if (listenerType == 0) {
            LogUtil.i("xxxxx","走了这里分享");
            dismissLoadingDialog();
            ToastUtil.show(getApplication(),
                    getString(R.string.str_common_share_prompt));

            if (!TextUtils.isEmpty(listenerData)) {
                reportShareResult(true);
                finish();
            }
        } else if (listenerType == 16) {
            dismissLoadingDialog();
            reportShareResult(false);
            finish();
        } else if (listenerType == 1 && 1 == listenerData2) {
            ToastUtil.show(getApplication(),
                    ShareMessages.getMessage(1));
            dismissLoadingDialog();
            reportShareResult(false);

        } else if (listenerType == 2){
            ToastUtil.show(getApplication(),
                    ShareMessages.getMessage(2));
            LogUtil.i("xxxxx","走了这里分111享");
            dismissLoadingDialog();
            reportShareResult(false);
            
        } else {
            dismissLoadingDialog();
            reportShareResult(false);
            finish();
        }

    }

    /**
     * Sends nothing unless mIndex maps to a platform name and subject is non-empty. The subject
     * becomes the type, with "invite" sent as "friend_share". Book types add book_id and knowledge
     * types add kr_id from contentId. share_result is then "1" or "0", and action_id is added even
     * when null.
     */
    private void reportShareResult(boolean resuult) {

        String url = ServerUrl.SHARE_STATISTICS;
        Map<String, String> params = new HashMap<String, String>();

        String platform = getPlatformName();
        if (!TextUtils.isEmpty(platform)) {
            params.put("platform", platform);
            String type = subject;
            if (!TextUtils.isEmpty(type)) {
                if ("invite".equals(type)) {
                    type = "friend_share";
                }

                params.put("type", type);
                if ("book".equals(type) || ShareTypes.BOOK_TYPE.equals(type)) {
                    params.put("book_id", contentId);
                } else if ("knowledge".equals(type)
                        || ShareTypes.KNOWLEDGE_TYPE.equals(type)) {
                    params.put("kr_id", contentId);
                }

                params.put("share_result", resuult ? "1" : "0");

                params.put("action_id", actionId);

                LogUtil.i("wangfang", "shareStatistic url=" + url);
                LogUtil.i("wangfang", "shareStatistic map=" + params);
                mApp.getHttpClient().send(url, params);
            }
        }
    }

    /**
     * Statistics name for mIndex. Unknown indices give "", which reportShareResult treats as no
     * platform.
     */
    private String getPlatformName() {
        String plartformName = "";
        switch (mIndex) {
            case wechatMomentsType:
                plartformName = "wechat.moments";
                break;
            case wechatType:
                plartformName = "wechat";
                break;
            case weiboType:
                plartformName = "weibo";
                break;
            case qqType:
                plartformName = "qq";
                break;
            case qzoneType:
                plartformName = "qzone";
                break;
            default:
                break;
        }
        return plartformName;
    }



    /**
     * The two WeChat targets and Weibo are refused with a toast on the "AnZhi" channel. The WeChat
     * targets set isSharing before the network check and return without the stat event when
     * offline. Weibo only swaps the grid for the Sina editor and leaves the send to shareToWeibo.
     * Qzone and QQ share with no network check here.
     */
    protected void shareByIndex() {
        switch (mIndex) {
            case wechatMomentsType:
                if ("AnZhi".equals(LogUtil.getChannel())) {
                    ToastUtil.show(mApp, "暂不支持此类型分享");
                    break;
                }
                isSharing = true;

                if (!NetUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(getApplication(),
                            getString(R.string.str_neterror_nonet));
                    return;
                }

                shareTypeGrid.setVisibility(View.GONE);
                shareToWechatMoments();

                break;
            case wechatType:
                if ("AnZhi".equals(LogUtil.getChannel())) {
                    ToastUtil.show(mApp, "暂不支持此类型分享");
                    break;
                }
                isSharing = true;
                
                LogUtil.i("xxxxx","WECHAT_IDWECHAT_ID=="+mIndex);

                if (!NetUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(getApplication(),
                            getString(R.string.str_neterror_nonet));
                    return;
                }

                shareTypeGrid.setVisibility(View.GONE);
                shareToWechat();

                break;
            case weiboType:
                if ("AnZhi".equals(LogUtil.getChannel())) {
                    ToastUtil.show(mApp, "暂不支持此类型分享");
                    break;
                }
                sinaLayout.setVisibility(View.VISIBLE);
                shareTypeGrid.setVisibility(View.GONE);
            	break;
            case qzoneType:
                isSharing = true;
                shareTypeGrid.setVisibility(View.GONE);
                shareToQzone();
                break;
            case qqType:
                isSharing = true;
                shareTypeGrid.setVisibility(View.GONE);
                shareToQq();
                break;
            default:
                break;
        }
        // Reached after every break, including the AnZhi refusals and an unknown index, but not
        // after the offline returns.
        StatUtil.onEvent(this,
                getItemTag(mIndex));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the helper, which must already exist from onCreate.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate and runs before super.onDestroy.
        unregisterReceiver(shareReceiver);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Once a share has started, returning to this screen posts message 0 to shareHandler after
        // 50 ms.
        if (isSharing) {
            shareHandler.sendEmptyMessageDelayed(0, 50);
        }
        super.onResume();
    }

    private void setShareContent(String shouldNum) {
        // The watcher is added before setText so it also sees the initial text. The cursor is then
        // moved to the end. Each call adds another watcher.
        contentEditText.addTextChangedListener(new ShareContentTextWatcher(this));
        contentEditText.setText(shouldNum);
        String textSelam = contentEditText.getText().toString();
        contentEditText.setSelection(textSelam.length());
    }

    protected void showIcon(String iconPath) {
        // Invite shares never show a preview. Otherwise the preview is hidden only when there is
        // neither a path nor a default drawable. A given default stands in while loading, for an
        // empty URI and on failure.
        if ("invite".equals(subject)) {
            iconView.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(iconPath) && defaultDrawableRes <= 0) {
            iconView.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            Drawable defaultDrawable = null;
            if (defaultDrawableRes > 0) {
                defaultDrawable = getResources().getDrawable(
                        defaultDrawableRes);
            }

            DisplayImageOptions doImgOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable)
                    .showImageOnFail(defaultDrawable).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true).cacheOnDisk(true).build();

            String imgUrl = iconPath;
            if (isLocalFile(imgUrl)) {
                imgUrl = "file://" + imgUrl;
            }

            ImageLoader.getInstance().displayImage(imgUrl,
                    iconView, doImgOptions, new ShareIconLoadingListener(this));
        }
    }

    /**
     * Takes the edited text as sinaMsg and refuses when offline or over 140 characters. It then
     * shows the loading dialog and appends the link tagged by mIndex with no separator, so text
     * "Read this" with an empty spreadUrl stays "Read this". Without a valid icon it shares text,
     * otherwise an image.
     */
    protected void shareToWeibo() {
        if (contentEditText.getText() != null) {
            String editorText = contentEditText.getText().toString();
            if (editorText == null || "".equals(editorText)) {
                sinaMsg = "";
            } else {
                sinaMsg = editorText;

            }
        } else {
            sinaMsg = "";
        }

        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.show(getApplication(), getString(R.string.str_neterror_nonet));
            return;
        } else if (sinaMsg != null && sinaMsg.length() > 140) {
            ToastUtil.show(getApplication(),
                    getString(R.string.str_share_weibo_tip));
            return;
        }

        showLoadingDialog(getString(R.string.str_common_send_wait), false);
        String url = buildShareUrl(mIndex);

        String msg = sinaMsg + url;
        if (!isValidIcon(iconPath)) {
            shareManager.shareText(this, title, msg, 1,
                    new WeiboTextShareListener(this));
        } else {
            shareManager.shareImage(this, 1, title, msg,
					iconPath, new WeiboImageShareListener(this));
        }

    }

    @Override
    public void finish() {
        // The fade is set after super.finish so the closing transition matches the opening one.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
