/*
 * Parcelable tab descriptor holding an icon resource and a title; writeToParcel writes the icon
 * first and then the title, so CREATOR must read them in that order.
 */
package cn.velvinor.ui.softwaresetting;

import android.os.Parcel;
import android.os.Parcelable;

public class SoftwareSettingTab implements Parcelable {
   public static final Parcelable.Creator CREATOR = new SoftwareSettingTabCreator();
   int iconRes;
   String title;

   @Override
   public int describeContents() {
      return 0;
   }

   public void setIconRes(int iconRes) {
      this.iconRes = iconRes;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.iconRes);
      parcel.writeString(this.title);
   }
}
