package com.velvinor.util;

import android.content.Intent;
import android.view.View;

/**
 * Share's contacts button: picks a number from the phone book (request 20). Since Android 2.0
 * (SDK 5) the contacts are read through ContactsContract (ContactList), before through the older
 * People table (ContactList1).
 */
public class ShareContactsClickListener implements View.OnClickListener {
    private final Share share;

    public ShareContactsClickListener(Share share) {
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        share.contactButton.setEnabled(false);
        Intent intent = new Intent(share, share.sdkVersion >= 5 ? ContactList.class : ContactList1.class);
        share.startActivityForResult(intent, 20);
    }
}
