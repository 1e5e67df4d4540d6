package cn.velvinor.bookdownload.bookpayer;

/** The reader's privileges on a book (member crown, discount), kept with the whole-book button. */
public class PrivilegeInfo {
}
