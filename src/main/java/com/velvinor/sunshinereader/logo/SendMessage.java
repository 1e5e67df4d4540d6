/*
 * A title-less dialog activity, 90% of the screen wide and centred, with a text field and OK and
 * Cancel buttons whose listeners are separate classes holding this activity. Two static helpers
 * turn a Message or raw bytes into a UTF-8 string. A result with code 1 and a "data" byte array is
 * decoded, and for request code 0 it is parsed as JSON. Its "msg" field is toasted before the
 * activity closes.
 */
package com.velvinor.sunshinereader.logo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessage extends Activity{

	 private Button confirmButton;
	 private Button cancelButton;
	 
	 /**
	  * When arg1 is -1 it returns null without touching obj. Otherwise obj must be a byte[], or
	  * the cast throws ClassCastException. The context is not read.
	  */
	 public static String getMessageText(Context context, Message msg) {
	        String content = null;
	        int subId = msg.arg1;
	        if (subId == -1) {
	            content = null;
	        } else {
	            content = decodeBytes(context, (byte[]) msg.obj);
	        }
	        return content != null ? content : null;
	    }
	 
	 /**
	  * Any decoding exception is swallowed, including the NullPointerException the String
	  * constructor throws for null bytes, and null is returned.
	  */
	 public static String decodeBytes(Context context, byte[] bytes) {
	        String content = null;
	        try {
	            content = new String(bytes, "UTF-8");
	        } catch (Exception e) {
	            // don't care
	        }
	        
	        return content != null ? content : null;
	    }
	 
	 EditText inputField;
	 
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Other result codes are ignored and the dialog stays open.
	        if (resultCode == 1) {
	            final Bundle extras = data.getExtras();
	            final byte[] bytes = extras.getByteArray("data");
	            String message = decodeBytes(this, bytes);
	            if (message != null) {
	                switch (requestCode) {
	                    case 0:
	                    	 // If the text is not JSON or has no "msg" key, JSONException skips
	                    	 // the toast, but the dialog still closes.
	                    	 try {
								JSONObject json=new JSONObject(message);
								message=json.getString("msg");
								Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								
							}
	                    	 this.finish();
	                    	
	                    	 break;
	                    default:
	                    	break;
	                }
	            }
	        }

	    }
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.setContentView(R.layout.sms_dialog);
	        Display diplay = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams param = this.getWindow().getAttributes();
            // Example: on a 1080-pixel-wide display the dialog becomes 972 pixels wide.
            param.width=(int) (diplay.getWidth()*0.9);
            this.getWindow().setAttributes(param);
            this.getWindow().setGravity(Gravity.CENTER);            
            
	        confirmButton=(Button)this.findViewById(R.id.ok_button);
            cancelButton=(Button)this.findViewById(R.id.cancel_button);
            inputField=(EditText)this.findViewById(R.id.code_msg);
           
            inputField.setOnKeyListener(new BackKeyListener(this));
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        com.umeng.analytics.MobclickAgent.onPause(this);

	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        com.umeng.analytics.MobclickAgent.onResume(this);
	    }
}
