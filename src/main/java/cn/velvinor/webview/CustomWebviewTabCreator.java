package cn.velvinor.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of CustomWebviewTab: reads the fields in the order writeToParcel writes them.
 */
class CustomWebviewTabCreator implements Parcelable.Creator<CustomWebviewTab> {

    @Override
    public CustomWebviewTab createFromParcel(Parcel parcel) {
        CustomWebviewTab tab = new CustomWebviewTab();
        tab.setTabId(parcel.readString());
        tab.setTabName(parcel.readString());
        tab.setTabUrl(parcel.readString());
        tab.setTabIcon(parcel.readString());
        tab.setTabType(parcel.readString());
        tab.setTabExtra(parcel.readString());
        return tab;
    }

    @Override
    public CustomWebviewTab[] newArray(int size) {
        return new CustomWebviewTab[size];
    }
}
