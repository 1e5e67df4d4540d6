package com.belderix.iydtools.adutils;

/**
 * One ad as the app shows it (also named AdInfo and AdAction): its picture, its type, the label
 * its statistics and tracking use (the ad key), the page it is shown on, the touch coordinates of
 * the last click (tracking URLs carry them) and, once an advertised app is downloaded, its
 * package name.
 */
public abstract class AdItem {

    protected float startX;
    protected float startY;
    protected float endX;
    protected float endY;
    protected String label;
    protected String packageName;
    protected String sourceName;

    /** Address of the ad's picture; null when it has none. */
    public String getPicUrl() {
        return null;
    }

    /** The ad network, e.g. "zheshu". */
    public abstract String getAdType();

    public String getImageUrl() {
        return getPicUrl();
    }

    /** The label of the ad in statistics and tracking, e.g. "zheshu_kaiping". */
    public void setAdKey(String adKey) {
        this.label = adKey;
    }

    public String getLabel() {
        return label;
    }

    /** The page that shows the ad (statistics); null: the screen's class name is used. */
    public String getSourceName() {
        return sourceName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    /** Whole pixels, as the tracking URLs take them. */
    public int getTouchStartX() {
        return (int) startX;
    }

    public int getTouchStartY() {
        return (int) startY;
    }

    public int getTouchEndX() {
        return (int) endX;
    }

    public int getTouchEndY() {
        return (int) endY;
    }
}
