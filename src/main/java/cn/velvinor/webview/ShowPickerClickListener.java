package cn.velvinor.webview;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * The chat's picture button: hides the keyboard and opens (or closes) the picker: album or camera.
 */
public class ShowPickerClickListener implements View.OnClickListener {
    static final String[] CHOICES = {"相册", "拍照"};

    private final CustomClientToWeb activity;

    public ShowPickerClickListener(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        GridView grid = (GridView) activity.findViewById(R.id.chat_picker_grid);
        if (grid.getAdapter() == null) {
            grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, CHOICES));
        }
        activity.containerShown = !activity.containerShown;
        activity.inputContainer.setVisibility(activity.containerShown ? View.VISIBLE : View.GONE);
    }
}
