package cn.velvinor.mgrcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a picture from the gallery or the camera (or the file srcPath when given), cuts it and
 * writes it as a JPEG to outPath, then answers the caller's request code with RESULT_OK and the
 * extras outPath and isMember. A cover is cut to 3:4 around its centre; other pictures keep their
 * shape. Pictures are scaled to at most 1024 pixels a side.
 */
public class MgrCrop extends Activity {

    static final int REQUEST_PICK = 1;
    static final int REQUEST_CAMERA = 2;
    static final int MAX_SIDE = 1024;
    static final float COVER_ASPECT = 3f / 4f;

    public static void startCrop(Activity activity, int requestCode, String outPath, String srcPath) {
        start(activity, requestCode, outPath, srcPath, false, false, 0f);
    }

    /**
     * A book cover for the shelf; isMember comes back with the result.
     */
    public static void startCrop(Activity activity, int requestCode, String outPath, String srcPath, boolean isMember) {
        start(activity, requestCode, outPath, srcPath, isMember, false, COVER_ASPECT);
    }

    public static void startCameraCrop(Activity activity, int requestCode, String outPath, String srcPath) {
        start(activity, requestCode, outPath, srcPath, false, true, 0f);
    }

    /** A picture cut to the shape of size (its outWidth:outHeight, e.g. bounds decoded from a drawable). */
    public static void startCrop(Activity activity, int requestCode, String outPath, BitmapFactory.Options size) {
        start(activity, requestCode, outPath, null, false, false, aspectOf(size));
    }

    public static void startCameraCrop(Activity activity, int requestCode, String outPath, BitmapFactory.Options size) {
        start(activity, requestCode, outPath, null, false, true, aspectOf(size));
    }

    private static float aspectOf(BitmapFactory.Options size) {
        return size == null || size.outWidth <= 0 || size.outHeight <= 0 ? 0f : size.outWidth / (float) size.outHeight;
    }

    private static void start(Activity activity, int requestCode, String outPath, String srcPath,
                              boolean isMember, boolean camera, float aspect) {
        Intent intent = new Intent(activity, MgrCrop.class);
        intent.putExtra("outPath", outPath);
        intent.putExtra("srcPath", srcPath);
        intent.putExtra("isMember", isMember);
        intent.putExtra("camera", camera);
        intent.putExtra("aspect", aspect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        String srcPath = getIntent().getStringExtra("srcPath");
        if (srcPath != null) {
            try {
                finishWith(decode(new FileInputStream(srcPath), new FileInputStream(srcPath)));
            } catch (IOException e) {
                finishWith(null);
            }
        } else if (getIntent().getBooleanExtra("camera", false)) {
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAMERA);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                    picture = (Bitmap) data.getExtras().get("data");
                } else if (requestCode == REQUEST_PICK && data.getData() != null) {
                    Uri uri = data.getData();
                    picture = decode(getContentResolver().openInputStream(uri),
                            getContentResolver().openInputStream(uri));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finishWith(picture);
    }

    /**
     * Decodes a picture read twice from the same source: first its size, then the pixels at a
     * sample size that keeps it near MAX_SIDE.
     */
    static Bitmap decode(InputStream boundsIn, InputStream pixelsIn) throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsIn, null, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sample;
            return BitmapFactory.decodeStream(pixelsIn, null, decodeOptions);
        } finally {
            boundsIn.close();
            pixelsIn.close();
        }
    }

    /**
     * The centre part of picture with width / height = aspect (the whole picture for 0), at most
     * MAX_SIDE pixels a side.
     */
    static Bitmap cut(Bitmap picture, float aspect) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int x = 0;
        int y = 0;
        if (aspect > 0) {
            if (w > h * aspect) {
                int nw = Math.round(h * aspect);
                x = (w - nw) / 2;
                w = nw;
            } else {
                int nh = Math.round(w / aspect);
                y = (h - nh) / 2;
                h = nh;
            }
        }
        Bitmap part = Bitmap.createBitmap(picture, x, y, Math.max(1, w), Math.max(1, h));
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(part.getWidth(), part.getHeight()));
        if (scale < 1f) {
            part = Bitmap.createScaledBitmap(part, Math.round(part.getWidth() * scale),
                    Math.round(part.getHeight() * scale), true);
        }
        return part;
    }

    private void finishWith(Bitmap picture) {
        String outPath = getIntent().getStringExtra("outPath");
        if (picture != null && outPath != null) {
            File out = new File(outPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try {
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    cut(picture, getIntent().getFloatExtra("aspect", 0f))
                            .compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } finally {
                    stream.close();
                }
                Intent result = new Intent();
                result.putExtra("outPath", outPath);
                result.putExtra("isMember", getIntent().getBooleanExtra("isMember", false));
                setResult(RESULT_OK, result);
                finish();
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
