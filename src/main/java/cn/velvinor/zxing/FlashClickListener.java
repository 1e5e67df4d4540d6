package cn.velvinor.zxing;

import android.view.View;

import cn.velvinor.zxing.camera.CameraManager;

/** The flash button switches the torch; the button shows it as selected while it is on. */
class FlashClickListener implements View.OnClickListener {
    private final MipcaActivityCapture activity;

    FlashClickListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraManager manager = CameraManager.get();
        if (manager != null && manager.setTorch(!manager.isTorchOn())) {
            v.setSelected(manager.isTorchOn());
        }
    }
}
