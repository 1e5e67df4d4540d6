package cn.velvinor.dlwholebook;

import cn.velvinor.bookdownload.pay.BookDownloadPayInfo;

/**
 * The whole-book offer of a pay screen (the pay data's "fullDownloadEntryInfo"): what it shows,
 * and the payment of the download that it changes into a whole-book one.
 */
public class FullDownloadEntryInfo {
    public boolean show;
    public String title;
    public String type;
    public String price;
    public String point;
    public String subTitle1;
    public String subTitle2;
    public String payData;
    public BookDownloadPayInfo payInfo;
    public int requestCode;
    /** The member offer shows too. */
    public boolean memberShown;
}
