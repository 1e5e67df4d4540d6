package com.velvinor.iyd.menu.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvinor.iyd.ReaderActivity;
import com.velvinor.iyd.ReaderTheme;
import com.velvinor.iyd.menu.BackgroundStyle;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.zlibrary.core.view.ViewOptions;

/**
 * The reader's colour menu: the day themes, the five custom styles (their colours are picked on
 * the ColorPickerView: the rectangle the page, the circle the text), and a picture for the style
 * edited (picked by the system, the reader takes it as request 21).
 */
public class ColorMenu {
    private static final ColorMenu INSTANCE = new ColorMenu();
    private Dialog dialog;

    public static ColorMenu getInstance() {
        return INSTANCE;
    }

    public void show(final Activity reader) {
        dismiss();
        if (BackgroundStyle.instance == null) {
            new BackgroundStyle();
        }
        dialog = new Dialog(reader);
        dialog.setTitle("颜色与背景");
        dialog.setContentView(R.layout.reader_color_menu);
        LinearLayout themes = (LinearLayout) dialog.findViewById(R.id.color_menu_themes);
        for (int i = 0; i < ViewOptions.THEMES.length; i++) {
            final int theme = i;
            Button b = new Button(reader);
            b.setText("主题" + (i + 1));
            b.setBackgroundColor(ViewOptions.THEMES[i][0]);
            b.setTextColor(ViewOptions.THEMES[i][1]);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ReaderTheme.setCurrent(theme);
                    reader.getSharedPreferences("customstyle", Activity.MODE_PRIVATE).edit()
                            .putInt("buttonSelectedIndex", -1).commit();
                    BackgroundStyle.instance.reload();
                }
            });
            themes.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout styles = (LinearLayout) dialog.findViewById(R.id.color_menu_styles);
        for (int i = 0; i < 5; i++) {
            final int style = i;
            Button b = new Button(reader);
            b.setText("自定义" + (i + 1));
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BackgroundStyle.instance.select(style);
                }
            });
            styles.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.findViewById(R.id.color_menu_picture).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BackgroundStyle.selectedIndex = BackgroundStyle.currentIndex;
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                dismiss();
                if (ReaderActivity.instance != null) {
                    ReaderActivity.instance.startActivityForResult(pick, 21);
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
