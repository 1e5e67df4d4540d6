/*
 * Shows a recommendation prompt whose text and buttons depend on the "IsHaveRecommentBook"
 * argument, with the book read from the "RecommentBookStr" JSON argument through
 * RecommendBookCodec. When a book is present, confirm removes the fragment and then uses the host
 * activity's main handler to post a RecommendConfirmEvent and a RecommendBookEvent carrying the
 * book's id. Without a book, both buttons only remove the fragment. Each button click is reported
 * to ClickTracker under the tag registered with putItemTag for that view id.
 */
package com.belderix.iydcore.CmRecommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belderix.iydcore.R;
import com.belderix.iydcore.event.book.RecommendBookEvent;
import com.belderix.iydtools.app.IydBaseFragment;
import com.belderix.iydtools.event.RecommendConfirmEvent;
import com.belderix.iydtools.utils.ClickTracker;
import com.belderix.iydtools.utils.IydLog;

public class CMRecommendFragment extends IydBaseFragment {
    private TextView titleText;
    private TextView hintText;
    private Button confirmButton;
    private ImageButton closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_fragment_layout, container, false);
        titleText = (TextView) view.findViewById(R.id.content_textView);
        hintText = (TextView) view.findViewById(R.id.content_textView_1);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        closeButton = (ImageButton) view.findViewById(R.id.close_btn);
        // Both arguments come from whoever creates this fragment; an absent IsHaveRecommentBook
        // reads as false and selects the no-book layout.
        Bundle arguments = getArguments();
        String RecommentBookStr = arguments.getString("RecommentBookStr");
        final boolean isHaveRecommendBook = arguments.getBoolean("IsHaveRecommentBook");
        // fromJson returns null for an empty or unparsable string, and the confirm path reads
        // recommendBook.bookId when the flag is true, so a true flag needs a valid book string.
        final RecommendBook recommendBook = RecommendBookCodec.fromJson(RecommentBookStr);
        IydLog.i("CMYUEWEN", "CMRecommendFragment  onCreateView　 recommendBook= " + recommendBook);
        IydLog.i("CMYUEWEN", "CMRecommendFragment  onCreateView　 isHaveRecommentBook= " + isHaveRecommendBook);
        // Tags are stored per view id and read back with getItemTag(v.getId()) in the listeners;
        // close_btn is registered only in the book mode, the only mode where that button is shown.
        putItemTag(R.id.confirm_btn, "confirm_btn");
        if (isHaveRecommendBook) {
            titleText.setText(R.string.str_cm_recommend_support);
            confirmButton.setText(R.string.str_cm_recommend_confirm);
            closeButton.setVisibility(View.VISIBLE);
            putItemTag(R.id.close_btn, "close_btn");
            hintText.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.str_cm_recommend_refuse);
            confirmButton.setText(R.string.str_cm_recommend_tip);
            closeButton.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(iydActivity, getItemTag(v.getId()));
                IydLog.i("CMYUEWEN", "CMRecommendFragment  mCloseBtn.setOnClickListener");
                popSelf();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(iydActivity, getItemTag(v.getId()));
                if (isHaveRecommendBook) {
                    IydLog.i("CMYUEWEN", "CMRecommendFragment  mConfirmBtn　 11111111");
                    popSelf();
                    // Both runnables are posted after popSelf returns, 200 ms and 400 ms later, so
                    // the confirm event is posted before the book event; mEvent and iydActivity
                    // come from IydBaseFragment.
                    iydActivity.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEvent.post(new RecommendConfirmEvent());
                        }
                    }, 200);
                    iydActivity.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEvent.post(new RecommendBookEvent(recommendBook.bookId));
                        }
                    }, 400);
                } else {
                    IydLog.i("CMYUEWEN", "CMRecommendFragment  mConfirmBtn　 22222");
                    popSelf();
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows clicks so they do not reach the views underneath.
            }
        });
        return view;
    }
}
