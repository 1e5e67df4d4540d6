package cn.velvinor.webview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.Toast;

/**
 * Chat input: at most maxTextLength characters; send works only with some text.
 */
public class InputTextWatcher implements TextWatcher {
    private final CustomClientToWeb activity;
    private final Button sendButton;

    public InputTextWatcher(CustomClientToWeb activity, Button sendButton) {
        this.activity = activity;
        this.sendButton = sendButton;
        sendButton.setEnabled(activity.inputEditText.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > activity.maxTextLength) {
            s.delete(activity.maxTextLength, s.length());
            Toast.makeText(activity, "最多输入" + activity.maxTextLength + "字", Toast.LENGTH_SHORT).show();
        }
        sendButton.setEnabled(s.length() > 0);
    }
}
