/*
 * Runs the share flows for a book-note screen, one override per target. Each override checks the
 * shared imagePath, title and message fields it inherits, then hands them to ShareSender.send with
 * a numeric code and a callback object for that target. When the image is not valid it shows a
 * fixed toast instead of sending. The Weibo flow also reads the edit box, checks the network and
 * applies a length limit before it sends.
 */
package cn.velvinor.share.iydaction;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.velvinor.share.ShareActivity;

import com.share.res.values.StringRes;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.NetworkUtil;

public class BookNoteShareActivity extends ShareActivity {

    @Override
    protected void shareToQQ() {
        // The URL is only used when the package checked below is missing, as the fallback payload
        // of a text share.
        String url = getShareUrl(3);
        String title = this.title;
        // An empty or null title falls back to the app name, so the share is never sent without a
        // title.
        if (TextUtils.isEmpty(title)) {
            title = getString(StringRes.app_name);
        }
        if (isPackageInstalled(this, "com.tencent.mobileqq")) {
            if (isValidImage(imagePath)) {
                ShareSender.send(this, 5, title, mMsg, imagePath, new QQShareCallback(this));
            } else {
                ToastUtil.show(this.getApplication(), "无效的图片地址");
            }
        } else if (!TextUtils.isEmpty(url)) {
            ShareSender.send(this, 5, title, mMsg, url, imagePath, new QQTextShareCallback(this));
        }
    }

    @Override
    protected void shareToQZone() {
        String url = getShareUrl(4);
        String title = this.title;
        if (TextUtils.isEmpty(title)) {
            title = getString(StringRes.app_name);
        }
        if (isValidImage(imagePath)) {
            // Unlike the other targets, this sends the inherited description rather than mMsg, and
            // it passes the URL even when it is empty.
            ShareSender.send(this, 6, title, description, url, imagePath, new QZoneShareCallback(this));
        } else {
            ToastUtil.show(this.getApplication(), "无效的图片地址");
        }
    }

    @Override
    protected void shareToWeibo() {
        // Copies the edit box text into mMsg, or "" when it is empty, so the length check below
        // measures what the user typed.
        if (shareEditText.getText() != null) {
            String sText = shareEditText.getText().toString();
            if (sText != null && !"".equals(sText)) {
                mMsg = sText;
            } else
                mMsg = "";
        } else {
            mMsg = "";
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this.getApplication(), getString(StringRes.str_neterror_nonet));
            return;
        }

        // A message of 140 characters is sent; 141 characters shows the tip toast and opens no
        // loading dialog.
        if (null == mMsg || mMsg.length() <= 140) {
            showLoadingDialog(getString(StringRes.str_common_send_wait), false);
            if (isValidImage(imagePath)) {
                ShareSender.send(this, 1, title, mMsg, imagePath, new WeiboShareCallback(this));
            } else {
                // The dialog was opened before the image check, so it must be closed here or it
                // would stay on screen.
                dismissLoadingDialog();
                ToastUtil.show(this.getApplication(), "无效的图片地址");
            }
            return;
        } else {
            ToastUtil.show(this.getApplication(), getString(StringRes.str_share_weibo_tip));
            return;
        }
    }

    @Override
    protected void shareToWechat() {
        if (isValidImage(imagePath)) {
            // Empty title and message strings are passed, so only the image is shared.
            ShareSender.send(this, 0, "", "", imagePath, new WechatShareCallback(this));
        } else {
            ToastUtil.show(this.getApplication(), "无效的图片地址");
        }
    }

    @Override
    protected void shareToWechatMoments() {
        if (isValidImage(imagePath)) {
            ShareSender.send(this, 4, "", "", imagePath, new WechatMomentsShareCallback(this));
        } else {
            ToastUtil.show(this.getApplication(), "无效的图片地址");
        }
    }

    private boolean isPackageInstalled(Context context, String packagename) {
        boolean isInstalled;
        try {
            // Only the exception matters here; the returned info is discarded. The flag also
            // counts packages that were uninstalled but kept their data.
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

}
