/*
 * Lets the user choose an image as the custom background, preview it full-size or as a thumbnail,
 * and report back to SetupWizard. Tapping the preview calls launchImagePicker. On Motorola devices
 * the uncropped pick is located through MediaStore and copied to user_setting.customBgPath;
 * elsewhere the crop result is written straight to that path. Either way, onActivityResult clears
 * the cached bitmaps and refreshPreview decodes the file again. Leaving through the confirm button
 * or the back key stores option 100 and the thumbnail flag, but only if the file exists, then
 * returns RESULT_OK with a "status" extra.
 */
package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.velvinor.cloud.CloudManager;
import com.velvinor.cloud.SettingsManager;
import com.velvinor.sunshinereader.logo.settings.LogoSettings;
import com.umeng.analytics.MobclickAgent;

/*
 * 自定义背景
 */
public class SetupWizardCustomBG extends Activity implements View.OnClickListener {
	
	private FrameLayout photoFrame;
	private FrameLayout albumFrame;
	
	private ImageButton previewButton;	// 预览
	private Button toggleButton;	// 切换缩略图显示
	
	private boolean thumbnailMode = false;				// 是否显示缩略图
	/**
	 * Both bitmaps are caches: callers set them to null to force refreshPreview to decode the file
	 * and rescale again.
	 */
	private Bitmap originalBitmap = null;				// 原始自定义封面
	private Bitmap thumbnailBitmap = null;				// 缩略图自定义封面
	
	Button confirmButton;
	
	/**
	 * Assigned in onCreate from user_setting.customBgPath, the same path the crop writes and
	 * copyFile targets.
	 */
	private File customBgFile = null;	// 自定义背景文件
	private CloudManager cloudManager = null;

	/**
	 * @param dstpath 目标文件位置
	 * @param srcpath 源文件位置
	 */
	private void copyFile(String dstpath, String srcpath) {
		// Null paths, or a source that is missing, not a regular file or unreadable, make it
		// return silently without touching the destination.
		if (srcpath == null || dstpath == null) {
			return;
		}
		
	    // dst wraps srcpath, the file that is read, and src wraps dstpath, the file that is
	    // written.
	    File dst = new File(srcpath);
		
	    if (!dst.exists() || !dst.isFile() || !dst.canRead()) {
	    	return;
	    }
	    
		File src = new File(dstpath);
		if (!src.getParentFile().exists()) {
			src.getParentFile().mkdirs();
		}
		// Any existing destination is deleted before copying, and the catch below also deletes a
		// partial copy.
		if (src.exists()) {
			src.delete();
		}
		
		FileInputStream is = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(dst);
			os = new FileOutputStream(src);
			
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			src.delete();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 刷新预览
	 */
	private void refreshPreview() {
		// Decodes only when nothing is cached; on OutOfMemoryError the cache stays null and the
		// method returns without changing the preview.
		if (originalBitmap == null) {
			try {
				originalBitmap = BitmapFactory.decodeFile(user_setting.customBgPath);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		if (originalBitmap == null) {
			return;
		}
		
		BitmapDrawable previewDrawable;
		if (thumbnailMode) {
			// The thumbnail is computed once from the original via BitmapScaler.scale with 100,
			// and reused on later toggles until a new pick clears it.
			if (thumbnailBitmap == null) {
				thumbnailBitmap = BitmapScaler.scale(originalBitmap, 100);
			}
			previewDrawable = new BitmapDrawable(thumbnailBitmap);
		} else {
			previewDrawable = new BitmapDrawable(originalBitmap);
		}
		
		previewButton.setBackgroundDrawable(previewDrawable);
	}
	
	/**
	 * Always finishes with RESULT_OK; whether the save happened travels only in the "status"
	 * extra.
	 */
	private void finishWithResult() {
		boolean status = saveCustomBackground();
		
		Intent intent = new Intent();
		intent.putExtra("status", status);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 保存原始背景，并更改为选择自定义背景
	 */
	private boolean saveCustomBackground() {
		// Relies on customBgFile, set in onCreate. SetupWizard.onActivityResult reads back the
		// option and thumbnail flag written here.
		if (customBgFile.exists()) {
		    new SettingsManager(this).setBackgroundOption(100);
			LogoSettings.setThumbnailMode(thumbnailMode);

	        return true;
		}
		return false;
	}

    public void launchImagePicker() {
    	// Motorola手机直接打开系统的图片选择器，不裁剪
        if ("motorola".equals(Build.MANUFACTURER)) {
            // The Motorola path asks for a plain image with no crop extras; onActivityResult then
            // copies the file from the returned Uri.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
            return;
        }
        
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decoding bounds only reads bookshelf_bg's size without allocating pixels. That size
        // becomes both the crop aspect ratio and the output size: a 480x800 decode asks for a
        // 480x800 crop.
        opt.inJustDecodeBounds = true;
        Resources res = getResources();
        BitmapFactory.decodeResource(res, R.drawable.bookshelf_bg, opt);
        // 调用系统自带的Crop功能，按书架背景的尺寸裁剪

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", opt.outWidth);
        intent.putExtra("aspectY", opt.outHeight);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputX", opt.outWidth);
        intent.putExtra("outputY", opt.outHeight);
        
        // The cropped image is written directly to customBgFile, so onActivityResult only has to
        // check that the file exists.
        intent.putExtra("output", Uri.fromFile(customBgFile));
        
        // 默认的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        
        // 启动Crop图片组件
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the only one this activity uses for the picker.
		if(resultCode != RESULT_OK || requestCode != 1) {
			return;
		}
		
		if ("motorola".equals(Build.MANUFACTURER)) {
			// 未裁剪的图片，从返回的Uri中查出文件路径后复制
			Uri uri = data.getData();
			 
			String filePath = null;

			if (uri == null) {
				System.out.println("图片选择失败！");
				return;
			}
			
			// The DATA column gives a filesystem path for the picked image. If the cursor is empty
			// or lacks the column, nothing is copied and the preview stays as it was.
			Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (columnIndex >= 0) {
				    filePath = cursor.getString(columnIndex);
				    copyFile(user_setting.customBgPath, filePath);
				    
				    // 重新生成预览的缩略图
				    originalBitmap = null;
				    thumbnailBitmap = null;
				    refreshPreview();
				}
			}
		} else if (customBgFile.exists()) {
			// 重新生成预览的缩略图
			originalBitmap = null;
		    // The crop output replaced the file, so both caches are dropped before redrawing.
		    thumbnailBitmap = null;
		    refreshPreview();
		}
	}

	@Override
	public void onClick(View v) {
		// This check is a separate if: after finishWithResult, the chain below still runs but
		// matches neither the preview nor the toggle.
		if (v.equals(confirmButton)) {
			// 保存自定义背景并返回
			finishWithResult();
		}
		
		if (v.equals(previewButton)) {
			launchImagePicker();
		} else if (v.equals(toggleButton)) {
			// 切换状态
			thumbnailMode = !thumbnailMode;
			// The new mode only changes the preview until finishWithResult saves it through
			// LogoSettings.
			toggleButton.setBackgroundResource(thumbnailMode ? R.drawable.cover_bg_toggle_on : R.drawable.cover_bg_toggle_off);
			refreshPreview();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // requestWindowFeature has to come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookshelf_bg);
		
		cloudManager = new CloudManager(this);
		// 一半屏幕大小
        Display display = getWindowManager().getDefaultDisplay();
        
        // The window spans the full width and half the height, anchored to the bottom; an
        // 800-pixel-tall display gives a 400-pixel window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = display.getWidth();
        params.height = (int)(display.getHeight() * 0.5);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
		
		confirmButton = (Button) findViewById(R.id.upload);
		confirmButton.setOnClickListener(this);
		previewButton = (ImageButton) findViewById(R.id.theme);
		photoFrame = (FrameLayout) findViewById(R.id.photo_summary);
		albumFrame = (FrameLayout) findViewById(R.id.album_summary);
		toggleButton = (Button) findViewById(R.id.bg_toggle);
		
		previewButton.setOnClickListener(this);
    	photoFrame.setOnClickListener(this);
    	albumFrame.setOnClickListener(this);
    	toggleButton.setOnClickListener(this);
		
    	toggleButton.setBackgroundResource(thumbnailMode ? R.drawable.cover_bg_toggle_on : R.drawable.cover_bg_toggle_off);
		
        // Nothing reads customBgFile until a click or a returned result, both of which arrive
        // after onCreate.
        customBgFile = new File(user_setting.customBgPath);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	  // Back saves the same way the confirm button does, then still falls through to
	    	  // super.onKeyDown.
	    	  finishWithResult();
	      } else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
	            return true;
	      }
	      return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onPause() {
          super.onPause();
          MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
          super.onResume();
          MobclickAgent.onResume(this);
    }
	
}
