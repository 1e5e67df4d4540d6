package cn.velvinor.webreader.reader;

/**
 * Turns the positions of the reader's style settings (0, 1, 2, ...) into CSS sizes.
 */
public final class StyleUnits {
    private StyleUnits() {
    }

    /** em: 0, 0.05, 0.1, ... */
    public static float toLetterSpacing(int position) {
        return position * 0.05f;
    }

    /** em between paragraphs: 0, 0.5, 1, ... */
    public static float toParagraphPadding(int position) {
        return position * 0.5f;
    }

    /** em: 1.2, 1.45, 1.7, ... */
    public static float toLineHeight(int position) {
        return 1.2f + position * 0.25f;
    }

    /** px: 8 per step. */
    public static int toTopPadding(int position, float scale) {
        return Math.round(position * 8 * scale);
    }

    public static int toBottomPadding(int position, float scale) {
        return Math.round(position * 8 * scale);
    }

    /** px left and right. */
    public static int toSidePadding(float padding, float scale) {
        return Math.round(padding * scale);
    }
}
