/*
 * Web chrome client that logs the message text of script confirm and prompt dialogs when debug is
 * on.
 */
package com.miverel.user;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miverel.sunshinereader.logo.AppEnvironment;

final class WebViewManager$WebChromeClientE extends WebChromeClient {
    @Override
    public final boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult) {
        if (AppEnvironment.debug.get()) {
            System.out.println((new StringBuilder("confirm:")).append(s1).toString());
        }
        // Confirm dialogs fall through to the default behaviour unchanged.
        return super.onJsConfirm(webview, s, s1, jsresult);
    }

    @Override
    public final boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult) {
        if (AppEnvironment.debug.get()) {
            System.out.println((new StringBuilder("prompt:")).append(s1).toString());
        }
        // The prompt is confirmed at once, without any value from the user, before the default
        // handling runs.
        jspromptresult.confirm();
        return super.onJsPrompt(webview, s, s1, s2, jspromptresult);
    }
}
