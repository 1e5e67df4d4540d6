package com.velvinor.bookcity;

import android.view.View;

/** The vote button: votes for the book while a vote is left today, else closes the screen. */
class VoteButtonListener implements View.OnClickListener {
    private final VoteBallot ballot;

    VoteButtonListener(VoteBallot ballot) {
        this.ballot = ballot;
    }

    @Override
    public void onClick(View v) {
        if (ballot.spareCount > 0) {
            ballot.spareCount = 0;
            ballot.submitBookVote();
        } else {
            ballot.finish();
        }
    }
}
