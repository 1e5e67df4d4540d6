// Stand-in for the share SDK's message table: the text shown for a share result code.
package com.belderix.iydtools.share.sharemgr;

/**
 * 1: the platform's app is missing; 2: the share was cancelled; anything else: it failed.
 */
public final class ShareMessages {
    private ShareMessages() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case 1:
                return "未安装客户端，无法分享";
            case 2:
                return "分享已取消";
            default:
                return "分享失败";
        }
    }
}
