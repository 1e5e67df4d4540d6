package cn.velvinor.webview;

import android.view.View;
import android.widget.AdapterView;

/**
 * The chat picker's choice: 0 album, 1 camera; the picture then goes to the chat (upload type -1).
 */
public class PicturePickerItemClickListener implements AdapterView.OnItemClickListener {
    private final CustomClientToWeb activity;

    public PicturePickerItemClickListener(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.containerShown = false;
        activity.inputContainer.setVisibility(View.GONE);
        if (position == 0) {
            activity.openImagePicker();
        } else {
            activity.openCamera();
        }
    }
}
