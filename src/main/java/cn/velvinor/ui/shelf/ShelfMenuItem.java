package cn.velvinor.ui.shelf;

/**
 * One entry of the combined shelf's menu grid (from res/xml/shelf_menu.xml).
 */
public class ShelfMenuItem {
    private int iconRes;
    private String title;
    private String countText = "";
    private int tag;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountText() {
        return countText;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
