/*
 * Shows a confirmation screen whose text comes from the "showtext" extra. A checkbox is handed to
 * the confirm listener, and a cancel listener is bound to this activity. Back finishes with result
 * code 1 and a "result" extra of 1.
 */
package com.miverel.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

public class Util_Dialog extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.util_dalog);
		
		TextView textView = (TextView) findViewById(R.id.textView2);
		
		// getExtras() is null when the intent carries no extras, so launching without any throws
		// here; a missing showtext key only keeps the layout's own text.
		String showtext = getIntent().getExtras().getString("showtext");
		
		if(showtext != null){
			textView.setText(showtext);
		}
		
		CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkbox);
		
		Button button1 = (Button) findViewById(R.id.button1);
		
		button1.setOnClickListener(new UtilDialogConfirmListener(this , checkBox1));
		
		Button button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(new UtilDialogCancelListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true; other keys return the default handling's result.
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			Intent intent = new Intent();
			intent.putExtra("result" , 1);
			Util_Dialog.this.setResult(1, intent);
			Util_Dialog.this.finish();
			
        } else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	

}
