/*
 * Modal dialog shown over a host activity that offers to open the membership page. The open button
 * posts an OpenWebViewEvent with the membership URL on the host activity's event bus, then
 * dismisses. The close button only dismisses. Both clicks are reported to statistics under the
 * tags registered in onCreate.
 */
package cn.velvinor.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comment.share.res.R;
import com.belderix.iydcore.event.web.OpenWebViewEvent;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseDialog;
import com.belderix.iydtools.net.NetUrls;
import com.belderix.iydtools.utils.StatsUtil;

public class CommentMemberDialog extends IydBaseDialog {
    private IydBaseActivity hostActivity;
    private TextView openMemberButton;
    private ImageView closeButton;
    public CommentMemberDialog(IydBaseActivity activity) {
        super(activity, R.style.CustomDialog);
        this.hostActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.member_dialog_layout);

        // Back and outside touches do not close the dialog, so only the two buttons can dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        openMemberButton = (TextView) findViewById(R.id.open_member);
        closeButton = (ImageView) findViewById(R.id.back_image_btn);
        TextView htmlContent = (TextView) findViewById(R.id.member_content);
        
        // These tags are what getItemTag returns in the click handlers below for statistics
        // reporting.
        putItemTag(R.id.open_member, "open_member");
        putItemTag(R.id.back_image_btn, "back_image_btn");
        openMemberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event goes through the host activity's bus, so that activity must still be
                // alive when the button is pressed.
                OpenWebViewEvent jumpEvent = new OpenWebViewEvent(BookCommentActivity.class, NetUrls.OPEN_MEMBER_URL, "open_member");
                hostActivity.getEventBus().post(jumpEvent);
                dismiss();
                StatsUtil.trackPageClick(CommentMemberDialog.class.getSimpleName(), getItemTag(v.getId()));
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                StatsUtil.trackPageClick(CommentMemberDialog.class.getSimpleName(), getItemTag(v.getId()));
            }
        });

    }

}
