/*
 * Book-note version of the share screen that overrides the five per-platform share methods so that
 * book notes go out mainly as images. It reuses the parent's fields (iconPath, title, mMsg,
 * extraMsg), its ShareHelper and buildShareUrl, and gives each platform its own book-note
 * listener. Before any image share the path is checked with the inherited isValidIcon, and an
 * invalid path only produces a toast.
 */
package cn.velvinor.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.share.res.R;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.NetUtil;

public class BookNoteShareActivity extends ShareActivity {

    @Override
    protected void shareToQq() {

        String sharUrl = buildShareUrl(qqType);
        String qqTitle = title;

        if (TextUtils.isEmpty(qqTitle)) {
            qqTitle = getString(R.string.app_name);
        }

        // When QQ is installed the note goes out as an image and the share URL is ignored. A link
        // is shared only when QQ is missing and a URL exists. If neither holds, nothing is sent
        // and no message is shown.
        if (isPackageInstalled(this, "com.tencent.mobileqq")) {
            if (isValidIcon(iconPath)) {
                // 5 is the helper's code for QQ here, which differs from the grid index qqType
                // (4).
                shareManager.shareImage(this, 5, qqTitle,
                        mMsg, iconPath, new BookNoteQqImageShareListener(this));
            } else {
                ToastUtil.show(getApplication(),
                        "无效的图片地址");
            }
        } else if (!TextUtils.isEmpty(sharUrl)) {
            shareManager.shareUrl(this, 5, qqTitle, mMsg, sharUrl,
                    iconPath, new BookNoteQqUrlShareListener(this));
        }

    }

    @Override
    protected void shareToQzone() {
        String url = buildShareUrl(qzoneType);
        String qzTitle = title;

        if (TextUtils.isEmpty(qzTitle)) {
            qzTitle = getString(R.string.app_name);
        }

        if (isValidIcon(iconPath)) {
            // This is a link share, yet it still needs a valid icon. The description is extraMsg
            // (the "msg1" extra) rather than mMsg, and an empty url from buildShareUrl is passed
            // through as is.
            shareManager.shareUrl(this, 6, qzTitle,
                    extraMsg, url, iconPath, new BookNoteQzoneShareListener(this));
        } else {
            ToastUtil.show(getApplication(), "无效的图片地址");

        }

    }

    @Override
    protected void shareToWeibo() {
        // The typed text replaces mMsg, not sinaMsg as in the parent, so the image share below
        // carries the edited text. A null or empty editor gives an empty message.
        if (contentEditText.getText() != null) {
            String editorText = contentEditText.getText().toString();
            if (editorText == null || "".equals(editorText)) {
                mMsg = "";
            } else {
                mMsg = editorText;

            }

        } else {
            mMsg = "";
        }

        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.show(getApplication(),
                    getString(R.string.str_neterror_nonet));
            return;
        } else if (mMsg != null && mMsg.length() > 140) {
            ToastUtil.show(getApplication(),
                    getString(R.string.str_share_weibo_tip));
            return;
        }

        showLoadingDialog(getString(R.string.str_common_send_wait), false);

        if (isValidIcon(iconPath)) {
            shareManager.shareImage(this, 1, title, mMsg, iconPath,
                    new BookNoteWeiboShareListener(this));
        } else {
            // The loading dialog was shown before the icon check, so it must be dismissed on this
            // path or it would stay up.
            dismissLoadingDialog();
            ToastUtil.show(getApplication(),
                    "无效的图片地址");
        }

    }

    @Override
    protected void shareToWechat() {
        if (isValidIcon(iconPath)) {
            // WeChat gets the bare image, with title and description passed as empty strings.
            shareManager.shareImage(this, 0, "", "", iconPath,
                    new BookNoteWechatShareListener(this));
        } else {
            ToastUtil.show(getApplication(),
                    "无效的图片地址");
        }
    }

    @Override
    protected void shareToWechatMoments() {
        if (isValidIcon(iconPath)) {
            shareManager.shareImage(this, 4, "",
                    "", iconPath, new BookNoteWechatMomentsShareListener(this));
        } else {
            ToastUtil.show(getApplication(),
                    "无效的图片地址");
        }
    }

    /**
     * Returns true only when the package manager can look the package up. NameNotFoundException is
     * swallowed and yields false.
     */
    private boolean isPackageInstalled(Context context, String pkg) {
        boolean bool = false;
        try {
            context.getPackageManager().getApplicationInfo(pkg,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            bool = true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return bool;
    }

}
