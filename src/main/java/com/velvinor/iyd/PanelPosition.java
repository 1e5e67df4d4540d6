package com.velvinor.iyd;

/** Page margins for one reading mode (a negative one leaves that margin as it is). */
class PanelPosition {
    final int topMargin;
    final int bottomMargin;
    final int leftMargin;
    final int rightMargin;

    PanelPosition(ReaderActivity reader, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }
}
