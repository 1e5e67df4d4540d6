package cn.velvinor.contactview;

/** Told the letter of BladeView that the touch is on. */
public interface LetterChangeListener {
    void onLetterChanged(String letter);
}
