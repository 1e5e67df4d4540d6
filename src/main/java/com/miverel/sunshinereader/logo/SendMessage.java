/*
 * Dialog-style activity with send and cancel buttons, plus static helpers that turn byte payloads
 * into UTF-8 strings. onCreate gives both buttons listener objects that receive this activity.
 * parseMessage and onActivityResult both pass their bytes through decodeUtf8. A result with code 1
 * for request 0 shows the JSON "msg" field as a toast and then closes the screen.
 */
package com.miverel.sunshinereader.logo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessage extends Activity {

    private Button sendButton;
    private Button cancelButton;
    EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_message_dialog);
        sendButton = (Button) findViewById(R.id.button1);
        cancelButton = (Button) findViewById(R.id.button2);
        input = (EditText) findViewById(R.id.et01);
        sendButton.setOnClickListener(new SendClickListener(SendMessage.this));
        cancelButton.setOnClickListener(new CancelClickListener(SendMessage.this));
    }

    /**
     * Returns null when arg1 is -1; otherwise obj must hold a byte array, which is decoded as
     * UTF-8.
     */
    public static String parseMessage(Message e) {
        if (e.arg1 == -1) return null;
        byte[] bytes = (byte[]) e.obj;
        return decodeUtf8(bytes);
    }

    /**
     * Yields null if decoding throws, so every caller has to check the result.
     */
    private static String decodeUtf8(byte[] bs) {
        String res = null;
        try {
            res = new String(bs, "UTF-8");
        } catch (Exception e) {
        }
        return res != null ? res : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 1 is handled; any other code leaves the activity open.
        if (resultCode == 1) {
            final String data = decodeUtf8(intent.getExtras().getByteArray("data"));
            if (data == null)
                return;
            switch (requestCode) {
                case 0:
                    // Malformed JSON or a missing "msg" key skips the toast but still reaches
                    // finish().
                    try {
                        JSONObject json = new JSONObject(data);
                        String msg = json.getString("msg");
                        Toast.makeText(SendMessage.this, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException ignored) {
                    }
                    finish();
                    break;
            }
        }
    }
}
