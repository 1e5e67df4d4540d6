package cn.velvinor.cloud;

/**
 * Shelf look: MODERN shows covers in a grid, SOCIAL shows a list.
 */
public enum ShelfStyle {
    MODERN, SOCIAL
}
