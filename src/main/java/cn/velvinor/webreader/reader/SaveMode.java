package cn.velvinor.webreader.reader;

/**
 * How a place is saved: AUTO replaces the book's automatic reading position, MANUAL adds a
 * bookmark (or a note, by its kind).
 */
public enum SaveMode {
    AUTO, MANUAL
}
