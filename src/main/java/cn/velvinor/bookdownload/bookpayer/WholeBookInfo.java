package cn.velvinor.bookdownload.bookpayer;

/**
 * What the whole-book download button shows: the book, its privileges, the title or a two-line
 * tip, and the icon type ("crown", "discount", "crown-discount", "none").
 */
public class WholeBookInfo {
    public String bookId;
    public PrivilegeInfo privileges;
    public int privilegeFlag;
    public boolean showTip;
    public String tipTitle;
    public String tipMessage;
    public String title;
    public String type;
}
