package cn.velvinor.iyd;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read by init(context): pixel sizes of dp values, and the aspect
 * (the screen's width and height in pixels) a cropped reader background gets.
 */
public final class AppUtil {
    private static int screenWidth;
    private static int screenHeight;
    private static float density = 1f;

    private AppUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /** 0 until init. */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getAspectX() {
        return screenWidth;
    }

    public static int getAspectY() {
        return screenHeight;
    }

    public static int dipToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp(int dp) {
        return dipToPx(dp);
    }
}
