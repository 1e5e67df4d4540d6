package com.velvinor.user;

import android.content.DialogInterface;

/** The ticked contacts become the recipients, as "name<number>;" entries. */
final class ContactConfirmListener implements DialogInterface.OnClickListener {
    private final RecommendFriendsSMS activity;
    private final ContactAdapter adapter;

    ContactConfirmListener(RecommendFriendsSMS activity, ContactAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder sb = new StringBuilder();
        for (Contact c : adapter.getSelected()) {
            sb.append(c.name).append('<').append(c.phoneNumber).append(">;");
        }
        activity.messageInput.setText(sb.toString());
        activity.messageInput.setSelection(sb.length());
        dialog.dismiss();
    }
}
