package cn.velvinor.share;

/**
 * One platform of the share sheet: its name, icon, id (the sheet's index) and whether it is chosen.
 */
public class ShareItem {
    public final String title;
    public final int drawable;
    public final int id;
    public boolean selected;

    public ShareItem(String title, int drawable, int id, boolean selected) {
        this.title = title;
        this.drawable = drawable;
        this.id = id;
        this.selected = selected;
    }

    public ShareItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
