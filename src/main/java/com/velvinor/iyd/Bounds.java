package com.velvinor.iyd;

/** A rectangle of the image viewer (view, drawable or image edges). */
class Bounds {
    int left;
    int top;
    int right;
    int bottom;

    Bounds(ReaderImageView viewer) {
    }
}
