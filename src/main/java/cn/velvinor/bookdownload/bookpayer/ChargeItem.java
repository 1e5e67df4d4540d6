/*
 * Plain data holder for one purchase option in the chapter-buying grid, filled through setters and
 * read back through getters with no logic of its own. OrderGridAdapter reads range, checked,
 * count, unit, price, unitText, discount and discountPrice to draw one cell.
 */
package cn.velvinor.bookdownload.bookpayer;

public class ChargeItem {
    /**
     * OrderGridAdapter compares this against two fixed literal values to show a whole-text label
     * from resources; any other value, including null, makes the cell show count followed by unit.
     */
    private String range;
    private String description;
    private boolean checked;
    private String badge;
    private String unitText;
    /**
     * Displayed as price directly followed by unitText, with no separator, so any spacing must be
     * inside the strings themselves.
     */
    private String price;
    private String discountPrice;

    private String label;
    private String subtitle;
    private String unit;
    /**
     * Only shown when range matches neither fixed literal value; it is turned into text with
     * string concatenation, so 0 shows as "0".
     */
    private int count;
    /**
     * Kept as text: the discount badge and struck-through discountPrice appear only when this is
     * neither null, empty nor exactly "0".
     */
    private String discount;
    private boolean free;

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }
}
