/*
 * Builds the reward guide overlay shown inside the cartoon reader. onCreate captures the host
 * activity, and onCreateView inflates the layout and hands it to initViews. initViews notifies
 * that activity, finds the views, pads the top menu when a stored layout flag is off, and attaches
 * click listeners. The fragment must be hosted by IydCartoonReaderActivity, because the cast in
 * onCreate fails for any other host.
 */
package com.belderix.iydcartoonreader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belderix.iydcartoonreader.IydCartoonReaderActivity;
import com.belderix.iydcartoonreader.R;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseFragment;

public class CartoonRewardBookGuideFragment extends IydBaseFragment {

    private FrameLayout rootLayout;
    private ImageView rewardButton;
    private ImageView exitButton;
    private RelativeLayout menuTop;
    /**
     * Set in onCreate and first used by initViews, which depends on onCreate having run before
     * onCreateView.
     */
    IydCartoonReaderActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (IydCartoonReaderActivity) getIydActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.cartoon_reader_menu_reward, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // Called before any view lookup, so the activity is told each time the view is rebuilt,
        // including after recreation.
        activity.onRewardGuideShow();
        rootLayout = (FrameLayout) rootView.findViewById(R.id.root_layout);
        rewardButton = (ImageView) rootView.findViewById(R.id.btn_reward);
        menuTop = (RelativeLayout) rootView.findViewById(R.id.main_menu_top);
        exitButton = (ImageView) rootView.findViewById(R.id.guide_exit);

        // The flag reads as false when it was never stored, so the menu is pushed down by
        // barHeight unless it was saved as true.
        if (!PrefUtils.getBoolean(SPKey.READER_LAYOUT_STATUS, false)) {
            menuTop.setPadding(0, IydBaseActivity.barHeight, 0, 0);
        }

        putItemTag(R.id.btn_reward, "CartoonReward_guide_btn_reward");
        putItemTag(R.id.guide_exit, "CartoonReward_guide_guide_exit");

        // The root layout gets its own listener, so taps that miss both buttons are handled too.
        rootLayout.setOnClickListener(new RootClickListener(this));

        rewardButton.setOnClickListener(new RewardClickListener(this));

        exitButton.setOnClickListener(new ExitClickListener(this));
    }
}
