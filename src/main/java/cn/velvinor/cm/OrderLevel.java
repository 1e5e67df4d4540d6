package cn.velvinor.cm;

/** One chapter order level of the CM wap order page: its text, price in 书券, buy path, chapters, chosen. */
public class OrderLevel {
    public String msg;
    public float price;
    public String url;
    public int chapterCount;
    public boolean selected;

    @Override
    public String toString() {
        return "OrderLevel{" + chapterCount + " chapters, " + price + ", selected=" + selected + "}";
    }
}
