package cn.velvinor.ui.shelf;

/** Held by CombinedGridViewShelf as its helper; the grid uses none of its members. */
class ShelfHelper {
}
