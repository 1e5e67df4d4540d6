package cn.velvinor.service.pushmgr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DATA_SECOND_PAGE of a push message with TAG_SECOND_PAGE 1: the book whose detail page
 * MainTab opens.
 */
public class BriefData implements Parcelable {

    public static final Parcelable.Creator<BriefData> CREATOR = new Parcelable.Creator<BriefData>() {
        @Override
        public BriefData createFromParcel(Parcel in) {
            return new BriefData(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public BriefData[] newArray(int size) {
            return new BriefData[size];
        }
    };

    private final String url;
    private final String bookId;
    private final String catalogueUrl;
    private final String bookName;

    public BriefData(String url, String bookId, String catalogueUrl, String bookName) {
        this.url = url;
        this.bookId = bookId;
        this.catalogueUrl = catalogueUrl;
        this.bookName = bookName;
    }

    public String getUrl() {
        return url;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCatalogueUrl() {
        return catalogueUrl;
    }

    public String getBookName() {
        return bookName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(bookId);
        dest.writeString(catalogueUrl);
        dest.writeString(bookName);
    }
}
