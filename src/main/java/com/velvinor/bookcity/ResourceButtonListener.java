package com.velvinor.bookcity;

import android.view.View;

/** VoteBallot's close button. */
class ResourceButtonListener implements View.OnClickListener {
    private final VoteBallot ballot;

    ResourceButtonListener(VoteBallot ballot) {
        this.ballot = ballot;
    }

    @Override
    public void onClick(View v) {
        ballot.finish();
    }
}
