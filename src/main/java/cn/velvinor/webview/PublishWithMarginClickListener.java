package cn.velvinor.webview;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

/**
 * A page with a chat tag (no picture button) posts the text itself: its JS callback gets (chatTag, text).
 */
public class PublishWithMarginClickListener implements View.OnClickListener {
    private final CustomClientToWeb activity;
    private final String chatTag;

    public PublishWithMarginClickListener(CustomClientToWeb activity, String chatTag) {
        this.activity = activity;
        this.chatTag = chatTag;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputEditText.getText().toString().trim();
        if (text.length() == 0 || TextUtils.isEmpty(activity.jsCallback)) {
            return;
        }
        activity.callJs("javascript:" + activity.jsCallback + "(" + JSONObject.quote(chatTag) + ","
                + JSONObject.quote(text) + ")");
        activity.inputEditText.setText("");
    }
}
