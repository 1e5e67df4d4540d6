package cn.velvinor.ui.softwaresetting;

import android.os.Parcel;
import android.os.Parcelable;

/** Creator of SoftwareSettingTab: the icon int first, then the title, as writeToParcel writes them. */
class SoftwareSettingTabCreator implements Parcelable.Creator<SoftwareSettingTab> {

    @Override
    public SoftwareSettingTab createFromParcel(Parcel parcel) {
        SoftwareSettingTab tab = new SoftwareSettingTab();
        tab.setIconRes(parcel.readInt());
        tab.setTitle(parcel.readString());
        return tab;
    }

    @Override
    public SoftwareSettingTab[] newArray(int size) {
        return new SoftwareSettingTab[size];
    }
}
