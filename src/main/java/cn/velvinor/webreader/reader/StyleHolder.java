package cn.velvinor.webreader.reader;

/**
 * The page's current text style: its name is the text colour ("#rrggbb") shown, or "transparent"
 * over a picture background.
 */
public class StyleHolder {
    private String name = "#333333";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
