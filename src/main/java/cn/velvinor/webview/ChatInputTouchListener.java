package cn.velvinor.webview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the chat input closes the picture picker, so the keyboard has the room.
 */
public class ChatInputTouchListener implements View.OnTouchListener {
    private final CustomClientToWeb activity;

    public ChatInputTouchListener(CustomClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.containerShown) {
            activity.containerShown = false;
            activity.inputContainer.setVisibility(View.GONE);
        }
        return false;
    }
}
