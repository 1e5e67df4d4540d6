/*
 * Lets the user pick an image as a custom background, preview it on the image button, optionally
 * softened, and save the chosen mode. Clicking the image button starts a picker with request code
 * 1. onActivityResult then copies or accepts the file at user_setting.customBgPath, drops both
 * cached bitmaps and calls resetBG to redraw. The soften toggle only flips is_rouhua and redraws,
 * reusing the cached bitmaps. saveAndExit stores bgState only when the file exists and returns the
 * outcome in a "status" extra. onCreate must run before any click, since it sets file and the view
 * fields the other methods read.
 */
package com.miverel.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.velvinor.reader.BeldeRix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 自定义背景设置
 * 
 * @secondary 更换背景
 * 
 */
public class SetupWizardCustomBG extends Activity implements View.OnClickListener{

	/**
	 * Mode written by resetBG: -1 for the softened image, 0 for the plain one; stays 0 if no image
	 * was ever shown.
	 */
	private int bgState;
	Button saveButton;
	private Button rouhuaButton;
	private boolean is_rouhua = false;
	private ImageButton ib;
	private FrameLayout frameLayout01;
	private FrameLayout frameLayout02;
	private File file;
	/**
	 * Decoded image from customBgPath, cached until a new pick clears it.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Softened copy, built from mBitmap the first time softening is on, and cleared together with
	 * mBitmap.
	 */
	private Bitmap mRouHuaBitmap = null;
	
	/**
	 * 重绘背景
	 */
	private void resetBG() {
		
		// Decodes only once per pick; a missing or undecodable file leaves mBitmap null, and
		// nothing is redrawn.
		if(mBitmap == null){
			mBitmap = BitmapFactory.decodeFile(user_setting.customBgPath);
		}
		
		if(mBitmap != null){
			BitmapDrawable drawable = null;
			if(is_rouhua){
				if(mRouHuaBitmap == null){
					mRouHuaBitmap = BitmapScaler.soften(mBitmap);//柔化
				}
				drawable = new BitmapDrawable(mRouHuaBitmap);
				bgState = -1;
			}else{
				drawable = new BitmapDrawable(mBitmap);
				bgState = 0;
			}
			
			if(drawable != null){
				ib.setBackgroundDrawable(drawable);		
			}
		}
	}
		
	/**
	 * 保存并退出
	 */
	private void saveAndExit() {
		// flag tells the caller whether a background file exists, and so whether anything was
		// saved.
		boolean flag = false;
		if (file.exists()) {
			user_setting.currentBgMode.set(bgState);
			user_setting.savedBgMode.set(bgState);
			flag = true;
		}

		Intent i = new Intent();
		i.putExtra("status", flag);
		// -1 equals Activity.RESULT_OK, so the caller always sees success and must read the
		// "status" extra.
		setResult(-1, i);
		finish();
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Request code 1 matches both picker launches in onClick.
		if (resultCode == -1 && requestCode == 1) {
			
			//摩托罗拉特殊处理
			if("motorola".equals(Build.MANUFACTURER)){
			    // For the special-cased manufacturer the picker returns only a content Uri and
			    // does no cropping, so the file path is looked up and the file is copied to
			    // customBgPath here.
			    Uri uri_src = data.getData(); 
			    
			    if(uri_src == null){
			    	System.out.println("图片选择失败！");
			    }else{
				    Cursor cursor = managedQuery(uri_src, new String[]{MediaColumns.DATA}, null, null, null);
				    if(cursor != null && cursor.moveToFirst()){
				    	int i = cursor.getColumnIndex(MediaColumns.DATA);
				    	if(i >= 0){
				    		String path_src = cursor.getString(i);
				    		String path_target = user_setting.customBgPath;
				    		if(path_target != null && path_src != null){
				    			
				    			File f1 = new File(path_src);
				    			if(f1.exists() && f1.isFile() && f1.canRead()){
					    			File f2 = new File(path_target);
					    			// Creating the parent folders first lets the FileOutputStream
					    			// below create the target file.
					    			if(!f2.getParentFile().exists()){
					    				f2.getParentFile().mkdirs();
					    			}
					    			
					    			if(f2.exists()){
					    				f2.delete();
					    			}
					    			
					    			FileInputStream fis = null;
					    			FileOutputStream fos = null;
					    			try{
						    			fis = new FileInputStream(f1);
						    			fos = new FileOutputStream(f2);
						    			int count = -1;
						    			byte[] b = new byte[1024];
						    			// Copies in 1024-byte chunks until read returns -1; for
						    			// example, a 2500-byte file takes writes of 1024, 1024 and
						    			// 452 bytes.
						    			while((count = fis.read(b)) > 0){
						    				fos.write(b, 0, count);
						    			}
						    			fis.close();
						    			fos.close();
					    			}catch (Exception e) {
										e.printStackTrace();
										// A failed copy deletes the partial target, so resetBG
										// finds no file rather than a truncated one.
										f2.delete();
									}finally{
										// Closing again after a successful close has no effect;
										// this covers the exception path, and close errors are
										// ignored.
										try{
											if(fis != null){
												fis.close();
											}
										}catch (Exception e) {
										}
										try{
											if(fos != null){
												fos.close();
											}
										}catch (Exception e) {
										}
									}
				    			}
				    		}
				    		
				    		// Runs even when the copy was skipped, so the preview is redrawn from
				    		// whatever is at customBgPath.
				    		mBitmap = null;
				    		mRouHuaBitmap = null;
				    		resetBG();
				    	}
				    }
			    }
			}else{
				// On other devices the cropper writes straight to file through the "output" extra,
				// so only the file's presence is checked before redrawing.
				if(file.exists()){
					mBitmap = null;
		    		mRouHuaBitmap = null;
		    		resetBG();
				}
			}
		}		
    } 
	
	@Override
	public void onClick(View v) {
		if(v.equals(saveButton)){
			saveAndExit();
		}
		
		if (v.equals(ib)) {
			// The special-cased manufacturer gets a plain picker with no crop extras;
			// onActivityResult copies the result.
			if("motorola".equals(Build.MANUFACTURER))
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
		        intent.setType("image/*");
		        startActivityForResult( intent, 1);  
			}else{
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				innerIntent.setType("image/*");

				// Reads only the bounds of shelf_bg_1, without decoding pixels, so the crop
				// matches that background's size; for example, bounds of 480 by 800 give a 480:800
				// aspect and a 480 by 800 output.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(),
						R.drawable.shelf_bg_1, options);
				
				innerIntent.putExtra("crop", "true");
				innerIntent.putExtra("aspectX", options.outWidth);
				innerIntent.putExtra("aspectY", options.outHeight);
				innerIntent.putExtra("noFaceDetection", true);
				innerIntent.putExtra("outputX", options.outWidth);
				innerIntent.putExtra("outputY", options.outHeight);
				// The cropper writes a PNG directly to customBgPath.
				innerIntent.putExtra("output", Uri.fromFile(file));
				innerIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
				Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
				startActivityForResult(wrapperIntent, 1);
			}
		} else if(v.equals(rouhuaButton)){
			// Toggling reuses the cached bitmaps, so switching back and forth does not decode or
			// soften again.
			is_rouhua = !is_rouhua;
			rouhuaButton.setBackgroundResource(is_rouhua?R.drawable.usre_click_yes:R.drawable.usre_click_no);
			resetBG();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate for the dialog style to apply.
		setTheme(R.style.dialog);
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_setup_wizard_custombg);
		
		Display display = getWindowManager().getDefaultDisplay();  
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();  
		 
		//宽度为屏幕的宽度  
		params.width = display.getWidth();  
		//高度为屏幕的高度的一半  
		params.height = (int)(((double)display.getHeight())*0.5);
		// Applying params sets the window to the full display width and half its height; for
		// example, a 1280-pixel-high display gives a 640-pixel window.
		getWindow().setAttributes(params);
		//将窗口布局放到底部  
		getWindow().setGravity(Gravity.BOTTOM);
		
		saveButton = (Button)findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);
		
		ib = (ImageButton)findViewById(R.id.imagebutton_01);
		frameLayout01 = (FrameLayout)findViewById(R.id.framelayout01);
		frameLayout02 = (FrameLayout)findViewById(R.id.framelayout02);
		rouhuaButton = (Button)findViewById(R.id.button_rouhua);
		
		ib.setOnClickListener(this);
		frameLayout01.setOnClickListener(this);
		frameLayout02.setOnClickListener(this);
		rouhuaButton.setOnClickListener(this);
		
		rouhuaButton.setBackgroundResource(is_rouhua?R.drawable.usre_click_yes:R.drawable.usre_click_no);
		
		// This one path is shared by the cropper output, the copy in onActivityResult and the
		// check in saveAndExit.
		file = new File(user_setting.customBgPath);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back saves and finishes, then still passes the key on to the default handling; search is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
