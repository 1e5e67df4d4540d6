package cn.velvinor.webreader.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;

import cn.velvinor.app.RefreshableFragment;
import cn.velvinor.webreader.ui.NightModeClickListener;
import cn.velvinor.webreader.ui.WebReaderActivity;

/**
 * The reader menu over the page: text size, line and letter spacing, the colour styles
 * (ReaderMenuPanel), picked colours (WebColorPickerView), day/night and a picture background
 * (picked in the gallery, then cropped: request 22, see WebReaderActivity.onActivityResult).
 * A tap beside the menu closes it. Arguments: bookid (the book's path), work_dir.
 */
public class ReaderMenuFragment extends RefreshableFragment {
    public static final int DEFAULT_STYLE = 0;
    public static final int DEFAULT_COLOR = 0;
    static final int PICK_IMAGE = 22;

    private TextView fontSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_reader_menu, container, false);
        final WebReaderActivity activity = (WebReaderActivity) getActivity();
        fontSize = (TextView) root.findViewById(R.id.menu_font_size);
        showFontSize();
        root.findViewById(R.id.menu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        View.OnClickListener steps = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.menu_font_smaller || id == R.id.menu_font_larger) {
                    ReaderSettings.setFontSize(ReaderSettings.getFontSize() + (id == R.id.menu_font_larger ? 2 : -2));
                    showFontSize();
                } else if (id == R.id.menu_line_less || id == R.id.menu_line_more) {
                    ReaderSettings.setLineSpacing(ReaderSettings.getLineSpacing() + (id == R.id.menu_line_more ? 1 : -1));
                } else {
                    ReaderSettings.setLetterSpacing(ReaderSettings.getLetterSpacing() + (id == R.id.menu_letter_more ? 1 : -1));
                }
                ReaderStyleManager.applyStyle(activity, false);
            }
        };
        int[] stepIds = {R.id.menu_font_smaller, R.id.menu_font_larger, R.id.menu_line_less, R.id.menu_line_more,
                R.id.menu_letter_less, R.id.menu_letter_more};
        for (int id : stepIds) {
            root.findViewById(id).setOnClickListener(steps);
        }
        root.findViewById(R.id.menu_night).setOnClickListener(new NightModeClickListener(activity));
        root.findViewById(R.id.menu_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                activity.startActivityForResult(pick, PICK_IMAGE);
            }
        });
        return root;
    }

    private void showFontSize() {
        fontSize.setText(String.valueOf(ReaderSettings.getFontSize()));
    }
}
