/*
 * Runs a barcode scan screen. The preview surface callbacks and onResume open the camera through
 * the CameraManager singleton and create a CaptureActivityHandler, which later calls handleDecode
 * with a decoded result. hasSurface decides whether the camera opens at once on resume or only
 * once surfaceCreated fires. onPause stops decoding and closes the driver. On success the activity
 * beeps or vibrates, returns the text as its result, passes it to ReadingSettingsManager and
 * finishes.
 */
package cn.velvinor.zxing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.zxing.camera.CameraManager;
import cn.velvinor.zxing.decoding.CaptureActivityHandler;
import cn.velvinor.zxing.decoding.InactivityTimer;
import cn.velvinor.zxing.view.ViewfinderView;

import com.google.zxing.Result;
import com.miverel.sunshinereader.R;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens the camera and scans barcodes, drawing a viewfinder to help the user
 * place the barcode.
 * 
 * @see ViewfinderView
 */
public class MipcaActivityCapture extends IydBaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * Null while the camera is closed or failed to open; onPause and closeCamera clear it so the
	 * next initCamera builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; it tells resume code whether the
	 * camera can be opened immediately.
	 */
	private boolean hasSurface;
	/**
	 * Only ever set to null in this class and passed unchanged to the handler's constructor.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Re-evaluated on each resume: true only while the ringer mode is normal.
	 */
	private boolean playBeep;
	/**
	 * Applied to both the left and right channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private FrameLayout flashLayout;
	
	
	/**
	 * Repeats the onResume camera and sound setup, so scanning can restart after closeCamera;
	 * unlike onResume it sets the surface type on every API level.
	 */
	public void resetState() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		 
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}
	
	/**
	 * Same teardown as onPause: decoding stops and the handler is dropped before the driver
	 * closes.
	 */
	public void closeCamera() {
		if (handler != null) {
			handler.stopDecoding();
			handler = null;
		}
		CameraManager.get().closeDriver();

	}
	
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}


	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@SuppressWarnings("deprecation")
	private StateListDrawable createButtonBackground() {
	    StateListDrawable stateBackground = new StateListDrawable();
	    Resources res = getResources();
	    Drawable unpressed = res.getDrawable(com.miverel.sunshinereader.R.drawable.flash_camera_head);
	    Drawable pressed = res.getDrawable(com.miverel.sunshinereader.R.drawable.flash_camera_liang);
	    Drawable focused = res.getDrawable(com.miverel.sunshinereader.R.drawable.flash_camera_liang);
	    
	    stateBackground.addState(new int[] { android.R.attr.state_pressed },
	        pressed);
	    stateBackground.addState(new int[] { android.R.attr.state_focused },
	    		focused);
	    stateBackground.addState(new int[]{ -android.R.attr.state_enabled},
	    		focused);
	    stateBackground.addState(new int[] { android.R.attr.state_selected },
	    		focused);
	    stateBackground.addState(new int[0], unpressed);
	    return stateBackground;
	  }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// Must run before CameraManager.get() is used in onResume or surfaceCreated.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		
		// Starts false, so the first onResume registers the surface callback and waits for
		// surfaceCreated.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		flashLayout = (FrameLayout) this.findViewById(R.id.flashLayout);
		StateListDrawable flash_background = createButtonBackground();
		flashLayout.setBackgroundDrawable(flash_background);
		flashLayout.setOnClickListener(new FlashClickListener(this));
	}

	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.stopDecoding();
			handler = null;
		}
		CameraManager.get().closeDriver();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are needed for camera preview before API 11; later versions set
			// the type automatically.
			if (Build.VERSION.SDK_INT < 11) {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}
		decodeFormats = null;
		characterSet = null;

		// A silent or vibrate ringer disables the beep, while vibration stays on in every mode.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If openDriver throws, the method returns without creating a handler, so no decoding runs
		// and no message is shown.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// A handler that already exists is kept, so repeated calls never create a second one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first surfaceCreated after a destroy opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}


	/**
	 * Handles a scan result.
	 * 
	 * @param result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// An empty decoded text shows a toast and keeps scanning; otherwise the text is returned
		// under "result" with RESULT_OK and the activity finishes.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		
		String resultString = result.getText();
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			ReadingSettingsManager rsmanager = new ReadingSettingsManager(this);
			rsmanager.handleScanResult(resultString);
			finish();
		}
	}
	

	private void initBeepSound() {
		// The player is built once and reused; it stays null when the beep is disabled or
		// preparing the raw resource throws.
		if (playBeep && mediaPlayer == null) {
			// Play on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at a tenth of full volume.
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepSoundAndVibrate() {
		// Starts only a player that was created and prepared by initBeepSound.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Called when the beep has finished playing.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepListener(this);

	/**
	 * Returns null while the camera is closed or failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

}
