package cn.velvinor.webview;

import android.view.View;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the typed text to the group chat (publishChat type 1); ContainerHandler takes the answer.
 */
public class PublishClickListener implements View.OnClickListener {
    private final CustomClientToWeb activity;
    private final String groupId;

    public PublishClickListener(CustomClientToWeb activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputEditText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("content", text));
        String url = "http://api.bookapp.example/mobile/reader/bs/group/publishChat?type=1&group_id=" + groupId
                + "&" + activity.commonParams;
        activity.loadingDialog.show();
        activity.serviceHelper.post(url, params, ContainerHandler.PUBLISH);
    }
}
