/*
 * Parcelable holder for one tab's id, name, URL, type, icon and extra string, filled through
 * setters and flattened by writeToParcel; the CustomWebviewTabCreator in CREATOR rebuilds it.
 */
package cn.velvinor.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomWebviewTab implements Parcelable {
   public static final Parcelable.Creator CREATOR = new CustomWebviewTabCreator();

   String tabId;

   String tabName;

   String tabUrl;

   String tabType;

   String tabIcon;

   String tabExtra;

   @Override
   public int describeContents() {
      return 0;
   }

   public void setTabUrl(String tabUrl) {
      this.tabUrl = tabUrl;
   }

   public void setTabId(String tabId) {
      this.tabId = tabId;
   }

   public void setTabName(String tabName) {
      this.tabName = tabName;
   }

   public void setTabIcon(String tabIcon) {
      this.tabIcon = tabIcon;
   }

   public void setTabType(String tabType) {
      this.tabType = tabType;
   }

   public void setTabExtra(String tabExtra) {
      this.tabExtra = tabExtra;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.tabId);
      parcel.writeString(this.tabName);
      parcel.writeString(this.tabUrl);
      // Icon is written before type, unlike the field order; the reading side has to follow this
      // write order.
      parcel.writeString(this.tabIcon);
      parcel.writeString(this.tabType);
      parcel.writeString(this.tabExtra);
   }
}
