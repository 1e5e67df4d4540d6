package cn.velvinor.ui.softwaresetting;

/** What the settings menu asks of its screen: leave, or take a new background picture. */
public interface SettingMenuHost {
    void hideKeyboardAndFinish();

    void openCamera();

    void openGallery();
}
