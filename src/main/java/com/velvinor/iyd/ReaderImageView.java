/*
 * An image viewer activity. onCreate loads a bitmap from the "imgPath" extra, attaches the touch
 * and button listeners, and shows the image at actual size through fitImage. Every transform,
 * whether a button zoom, a pinch or a drag, is applied to currentMatrix. clampScale limits the
 * scale factor and toggles the zoom buttons. constrainImage pulls the image back against the view
 * edges. The matrix is then set on the ImageView and the zoom percentage refreshed. displayState
 * records fitted (0), actual size (1) or freely zoomed (2), and onConfigurationChanged uses it to
 * re-fit or re-clamp after rotation.
 */
package com.velvinor.iyd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinor.bookcity.CoverFiles;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.sunshinereader.logo.AppConfig;

public class ReaderImageView extends Activity {

	ImageView imageView;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ImageButton fitButton;
	private ImageButton extraButton;
	private TextView zoomText;

	PointF midPoint;
	private int viewWidth;
	private int viewHeight;
	private int imageWidth;
	private int imageHeight;
	boolean fitToScreen;

	Matrix currentMatrix = new Matrix();

	Bounds viewBounds = new Bounds(this);
	Bounds drawableBounds = new Bounds(this);
	Bounds imageBounds = new Bounds(this);
	Matrix savedMatrix = new Matrix();

	int touchMode = 0;

	final float maxScale = 50f;
	final float minScale = 0.5f;
	final float defaultScale = 0.5f;

	PointF pivotPoint = new PointF();
	float currentScale = 1.0f;
	float[] matrixValues = new float[9];

	private final int modeNone = 0;
	private final int modeDrag = 1;
	private final int modeZoom = 2;

	private int displayState = 0;
	boolean rotated = false;

	/**
	 * Takes a relative factor and divides the limits by the current scale in matrixValues[0], so
	 * the total scale stays within 0.5 to 50. At scale 2.0, a request of 30 returns 25 and
	 * disables zoom-in. Below the minimum, the request is still allowed if the image would stay at
	 * least half the view in either dimension. With a 1000x2000 view, a 500x500 image at scale 1.0
	 * and a request of 0.3, the bounds are 0.5, 1.0 and 2.0; 0.3 is below all of them, so 0.5 is
	 * returned.
	 */
	private float clampScale(Matrix paramMatrix, float scale) {
		float f1 = 0.5F;
		float f2 = 50.0F;

		paramMatrix.getValues(matrixValues);
		f2 /= matrixValues[0];
		if (scale > f2) {
			zoomInButton.setEnabled(false);
			zoomOutButton.setEnabled(true);
			return f2;
		}

		f1 /= matrixValues[0];
		if (scale < f1) {
			if (this.imageWidth == 0 || this.imageHeight == 0) {
				zoomInButton.setEnabled(true);
				zoomOutButton.setEnabled(false);
				return f1;
			} else {
				f2 = f1;
				f1 = this.viewWidth * defaultScale / this.imageWidth
						/ matrixValues[0];
				float f3 = this.viewHeight * defaultScale / this.imageHeight
						/ matrixValues[0];
				if (scale >= f1 || scale >= f3) {
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(true);
					return scale;
				} else {
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(false);
					return Math.min(f2, Math.min(f1, f3));
				}
			}
		} else {
			zoomInButton.setEnabled(true);
			zoomOutButton.setEnabled(true);
			return scale;
		}
	}

	/**
	 * The distance between the first two pointers; the event must carry at least two.
	 */
	float spacing(MotionEvent event) {
		float f1 = event.getX(0) - event.getX(1);
		float f2 = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(f1 * f1 + f2 * f2);
	}

	private void initListeners() {
		imageView.setOnTouchListener(new ImageTouchListener(this));

		zoomInButton.setOnClickListener(new ImageZoomInClickListener(this));

		zoomOutButton.setOnClickListener(new ImageZoomOutClickListener(this));

		fitButton.setOnClickListener(new FitClickListener(this));

		extraButton.setOnClickListener(new ExtraClickListener(this));
	}

	void zoomBy(float scale) {
		displayState = modeZoom;

		// Starts from the matrix currently on the view, whereas scaleImage starts from
		// savedMatrix.
		currentMatrix.set(imageView.getImageMatrix());

		loadViewBounds();

		scale = clampScale(currentMatrix, scale);
		currentMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);

		constrainImage();

		imageView.setImageMatrix(currentMatrix);

		updateZoomText();
	}

	/**
	 * Adds tx and ty on top of the passed matrix, so the offsets are relative to that matrix
	 * rather than to the last frame.
	 */
	final void translateImage(Matrix matrix, float tx, float ty) {
		currentMatrix.set(matrix);
		currentMatrix.postTranslate(tx, ty);
		constrainImage();
		imageView.setImageMatrix(currentMatrix);
		updateZoomText();
		System.out.println("tester ACTION_MOVE dx=" + tx + ",dy=" + ty);
	}

	final void scaleImage(Matrix paramMatrix, float scale, float pivotX,
			float pivotY) {
		displayState = modeZoom;

		currentMatrix.set(savedMatrix);

		// The clamp reads the scale of paramMatrix, but the factor is applied to a copy of
		// savedMatrix.
		scale = clampScale(paramMatrix, scale);

		currentMatrix.postScale(scale, scale, pivotX, pivotY);

		constrainImage();

		imageView.setImageMatrix(currentMatrix);

		updateZoomText();
		System.out.println("tester ACTION_MOVE: scale:" + scale);
	}

	void computeMidPoint(PointF paramPointF, MotionEvent event) {
		float f1 = (event.getX(0) + event.getX(1)) / 2.0F;
		float f2 = (event.getY(0) + event.getY(1)) / 2.0F;
		paramPointF.set(f1, f2);
	}

	final void fitImage() {
		currentMatrix.reset();

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		this.viewWidth = localDisplayMetrics.widthPixels;
		this.viewHeight = localDisplayMetrics.heightPixels;

		// Centers the image at its unscaled size using integer division. A 1080-wide view and a
		// 500-wide image give a left offset of 290.
		currentMatrix.postTranslate((this.viewWidth - this.imageWidth) / 2,
				(this.viewHeight - this.imageHeight) / 2);

		if (fitToScreen) {
			this.displayState = 0;
			fitButton.setImageResource(R.drawable.image_fit_to_screen);
			// The smaller ratio makes the whole image fit. A 1080x1920 view and a 500x400 image
			// give min(2.16, 4.8) = 2.16 before clamping.
			float f2 = Math
					.min((float) this.viewWidth / this.imageWidth,
							(float) this.viewHeight / this.imageHeight);
			float f3 = clampScale(currentMatrix, f2);
			currentMatrix.postScale(f3, f3, viewWidth / 2, viewHeight / 2);
		} else {
			this.displayState = 1;
			float f1 = clampScale(currentMatrix, 1.0F);
			currentMatrix.postScale(f1, f1, viewWidth / 2, viewHeight / 2);
			fitButton.setImageResource(R.drawable.image_actual_size);
		}
		this.imageView.setImageMatrix(this.currentMatrix);

		updateZoomText();
	}

	private void updateZoomText() {
		loadImageBounds();

		// The scale is rounded to a whole percent: a scale of 2.164 gives (int)(216.4 + 0.5) =
		// 216%.
		zoomText.setText(new StringBuilder()
				.append((int) (0.5D + 100.0F * matrixValues[0])).append("%")
				.toString());
	}

	private void loadViewBounds() {
		// When rotated, the horizontal and vertical extents are swapped, so the clamp uses the
		// dimensions after rotation.
		if (rotated) {
			viewBounds.left = this.imageView.getTop();
			viewBounds.right = this.imageView.getBottom();
			viewBounds.top = this.imageView.getLeft();
			viewBounds.bottom = this.imageView.getRight();
		} else {
			viewBounds.left = this.imageView.getLeft();
			viewBounds.right = this.imageView.getRight();
			viewBounds.top = this.imageView.getTop();
			viewBounds.bottom = this.imageView.getBottom();
		}
		this.viewWidth = (viewBounds.right - viewBounds.left);
		this.viewHeight = (viewBounds.bottom - viewBounds.top);
	}

	private void loadDrawableBounds() {
		Drawable localDrawable = this.imageView.getDrawable();
		drawableBounds.left = localDrawable.getBounds().left;
		drawableBounds.right = localDrawable.getBounds().right;
		drawableBounds.top = localDrawable.getBounds().top;
		drawableBounds.bottom = localDrawable.getBounds().bottom;
	}

	/**
	 * Uses only the translation entries [2] and [5] and the scale entry [0], treating the scale as
	 * uniform.
	 */
	private boolean loadImageBounds() {
		currentMatrix.getValues(matrixValues);
		this.imageBounds.left = (int) matrixValues[2];
		this.imageBounds.right = (int) (matrixValues[2] + this.imageWidth
				* matrixValues[0]);
		this.imageBounds.top = (int) matrixValues[5];
		this.imageBounds.bottom = (int) (matrixValues[5] + this.imageHeight
				* matrixValues[0]);
		return true;
	}

	private void constrainImage() {
		float f1 = 0.0F;
		float f2 = 0.0F;

		loadViewBounds();
		loadDrawableBounds();
		loadImageBounds();

		// The image is shifted back only when both edges overshoot on the same side. For a view
		// spanning 0 to 1000 and an image spanning 100 to 1200, the shift is -min(100, 200) =
		// -100. An image narrower than the view and lying inside it is left where it is.
		if ((this.imageBounds.left > this.viewBounds.left)
				&& (this.imageBounds.right > this.viewBounds.right)) {
			f1 = -Math.min(this.imageBounds.left - this.viewBounds.left,
					this.imageBounds.right - this.viewBounds.right);
		} else if ((this.imageBounds.left < this.viewBounds.left)
				&& (this.imageBounds.right < this.viewBounds.right)) {
			f1 = -Math.max(this.imageBounds.left - this.viewBounds.left,
					this.imageBounds.right - this.viewBounds.right);
		}

		if ((this.imageBounds.top > this.viewBounds.top)
				&& (this.imageBounds.bottom > this.viewBounds.bottom)) {
			f2 = -Math.min(this.imageBounds.top - this.viewBounds.top,
					this.imageBounds.bottom - this.viewBounds.bottom);
		} else if ((this.imageBounds.top < this.viewBounds.top)
				&& (this.imageBounds.bottom < this.viewBounds.bottom)) {
			f2 = -Math.max(this.imageBounds.top - this.viewBounds.top,
					this.imageBounds.bottom - this.viewBounds.bottom);
		}

		currentMatrix.postTranslate(f1, f2);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// States 0 and 1 are re-fitted from scratch. In state 2, rotated is set only for the
		// zoomBy(1.0) call, so the clamp and constraint read the swapped bounds.
		switch (this.displayState) {
		case 0:
		case 1:
			fitImage();
			break;
		case 2:
			rotated = true;
			zoomBy(1.0F);
			rotated = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		midPoint = new PointF();

		imageView = ((ImageView) findViewById(R.id.book_image));
		zoomInButton = ((ImageButton) findViewById(R.id.controls_zoom_in));
		zoomOutButton = ((ImageButton) findViewById(R.id.controls_zoom_out));
		fitButton = ((ImageButton) findViewById(R.id.controls_fit));
		extraButton = ((ImageButton) findViewById(R.id.controls_extra));
		zoomText = ((TextView) findViewById(R.id.controls_zoom_text));

		Intent intent = getIntent();
		String path = intent.getStringExtra("imgPath");

		// A missing or unreadable bitmap shows an exit dialog and stops setup before listeners
		// are attached.
		try {
			Bitmap bitMap = CoverFiles.loadBitmap(path);
			if (bitMap == null) {
				new AlertDialog.Builder(this).setTitle("").setMessage("图片不存在")
						.setNegativeButton("退出", new DialogExitListener(this))
						.show();

				return;
			}

			this.imageView.setImageBitmap(bitMap);
			this.imageWidth = bitMap.getWidth();
			this.imageHeight = bitMap.getHeight();

			System.out.println("tester path:" + path + "图片打开成功");
		} catch (Exception e) {
			new AlertDialog.Builder(this).setTitle("").setMessage("图片不存在")
					.setNegativeButton("退出", new DialogExitListener(this))
					.show();

			return;
		}
		initListeners();
		// Starting with fitToScreen false makes the first display actual size, with displayState
		// 1.
		fitToScreen = false;

		fitImage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
