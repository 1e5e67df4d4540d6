package cn.velvinor.ui.shelf;

/**
 * Told which letter the finger is on in a SideBar.
 */
public interface LetterSelectedListener {
    void onLetterSelected(String letter);
}
