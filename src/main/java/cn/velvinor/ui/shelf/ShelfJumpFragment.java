package cn.velvinor.ui.shelf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The shelf's "送书" and "活动" buttons on a page of their own (tag "shelfjumpfragment"); the
 * shelf turns them on and off with its own.
 */
public class ShelfJumpFragment extends Fragment {
    private Button sendBookButton;
    private Button activityButton;
    private boolean sendBookEnabled = true;
    private boolean activityEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        sendBookButton = new Button(getActivity());
        sendBookButton.setText("送书");
        activityButton = new Button(getActivity());
        activityButton.setText("活动");
        if (ComBinedBookShelfView.instance != null) {
            sendBookButton.setOnClickListener(new SendBookClickListener(ComBinedBookShelfView.instance));
            activityButton.setOnClickListener(new ActivityClickListener(ComBinedBookShelfView.instance));
        }
        root.addView(sendBookButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(activityButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setSendBookEnabled(sendBookEnabled);
        setActivityEnabled(activityEnabled);
        return root;
    }

    /** The shelf was refreshed: the buttons are on only while the shelf shows books. */
    public void refreshShelf(boolean isDataChanged) {
        if (ComBinedBookShelfView.instance != null) {
            boolean hasBooks = !ShelfMessageHandler.currentBooks(ComBinedBookShelfView.instance).isEmpty();
            setSendBookEnabled(hasBooks);
            setActivityEnabled(hasBooks);
        }
    }

    public void setSendBookEnabled(boolean enabled) {
        sendBookEnabled = enabled;
        if (sendBookButton != null) {
            sendBookButton.setEnabled(enabled);
        }
    }

    public void setActivityEnabled(boolean enabled) {
        activityEnabled = enabled;
        if (activityButton != null) {
            activityButton.setEnabled(enabled);
        }
    }
}
