package cn.velvinor.webreader.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webreader.reader.ReaderColorStyle;
import cn.velvinor.webreader.ui.NightModeClickListener;
import cn.velvinor.webreader.ui.WebReaderActivity;

/**
 * The colour styles of the reader menu, one button each (page colour, "文" in the text colour);
 * the chosen one is outlined. current is the panel on screen; refresh(pictureChanged) marks the
 * choice again after the colours were changed elsewhere (picker, picture background).
 */
public class ReaderMenuPanel extends LinearLayout {
    public static ReaderMenuPanel current;

    public ReaderMenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ReaderColorStyle.PRESETS; i++) {
            Button b = new Button(context);
            b.setText("文");
            b.setTextColor(Color.parseColor(ReaderColorStyle.getColorStyle(i)));
            b.setTag(i);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose((Integer) v.getTag());
                }
            });
            addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh(false);
    }

    void choose(int style) {
        BeldeRixApp.iydSysService.putInt("backId", style);
        BeldeRixApp.iydSysService.putBoolean("isPicBg", false);
        BeldeRixApp.iydSysService.putBoolean("isSet", false);
        ReaderSettings.setColorStyle(style);
        if (getContext() instanceof WebReaderActivity) {
            WebReaderActivity activity = (WebReaderActivity) getContext();
            if (WebReaderActivity.getDayNightMode() == 1) {
                NightModeClickListener.setMode(activity, 0);
            } else {
                ReaderStyleManager.applyStyle(activity, true);
            }
        }
        refresh(false);
    }

    /** Outlines the chosen style (none while picked colours or a picture are used). */
    public void refresh(boolean pictureChanged) {
        int chosen = BeldeRixApp.iydSysService.getInt("backId", 1) == 9 ? -1 : ReaderSettings.getColorStyle();
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor(ReaderColorStyle.getBackground(i)));
            bg.setStroke(i == chosen ? 6 : 1, i == chosen ? Color.rgb(0xe0, 0x60, 0x20) : Color.GRAY);
            getChildAt(i).setBackgroundDrawable(bg);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (current == this) {
            current = null;
        }
        super.onDetachedFromWindow();
    }
}
