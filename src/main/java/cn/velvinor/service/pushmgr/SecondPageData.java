package cn.velvinor.service.pushmgr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DATA_SECOND_PAGE of a push message with TAG_SECOND_PAGE 0: the web page MainTab opens.
 */
public class SecondPageData implements Parcelable {

    public static final Parcelable.Creator<SecondPageData> CREATOR = new Parcelable.Creator<SecondPageData>() {
        @Override
        public SecondPageData createFromParcel(Parcel in) {
            return new SecondPageData(in.readString());
        }

        @Override
        public SecondPageData[] newArray(int size) {
            return new SecondPageData[size];
        }
    };

    private final String url;

    public SecondPageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
