/*
 * Screen for writing a text comment: onCreate reads the target id, post URL, optional jump URL and
 * a common-parameters flag from the intent extras, then wires the editor, send and back buttons.
 * Sending trims the text to check it is not blank, shows a loading dialog and posts the
 * Base64-encoded text to the comment URL. The JSON reply decides the result: flag 1 shows a
 * success toast, may open a follow-up web page and finishes after a short delay; anything else
 * shows an error toast and stays open. On destroy a BookCommentEvent is posted after a delay so
 * other screens can react.
 */
package cn.velvinor.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velvinor.share.IydBaseShareActivity;

import com.comment.share.res.R;
import com.belderix.iydcore.event.comment.BookCommentEvent;
import com.belderix.iydcore.event.web.OpenWebViewEvent;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.RequestCallback;
import com.belderix.iydtools.utils.EncodeUtils;
import com.belderix.iydtools.utils.StatsUtil;
import com.belderix.iydtools.utils.UrlParamUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends IydBaseShareActivity {

    private EditText contentEdit;
    private TextView surplusText;
    private Button sendButton;
    private ImageButton backButton;

    private final int maxLength = 140;
    /**
     * Holds the trimmed editor text captured by the send click; it only decides whether the text
     * is blank.
     */
    private String mMsg = "";

    protected String commentTargetId = null;
    private String commentUrl = null;
    private String content = null;

    private String jumpUrl;//跳转链接

    /**
     * Read with a default of true, but if the intent carries no extras at all it keeps the Java
     * default false, and commentUrl and jumpUrl stay null.
     */
    private boolean needCommonParams;//是否需要公用参数跳转页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_layout);
        // The keyboard starts hidden and, when shown, the window pans instead of resizing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        contentEdit = (EditText) findViewById(R.id.share_content_edittext);
        contentEdit.clearFocus();
        contentEdit.setHint(getString(R.string.str_share_comment_help));

        surplusText = (TextView) findViewById(R.id.surplus_textview);
        contentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsUtil.trackClick(CommentActivity.this, getItemTag(v.getId()));
                contentEdit.setHint("");
            }
        });

        surplusText.setText("");
        Bundle shareData = getIntent().getExtras();
        if (shareData != null) {
            commentTargetId = shareData.getString("id");
            commentUrl = shareData.getString("comment_url");
            jumpUrl = shareData.getString("jump_url");
            // The true default applies only when the key is absent from a non-null extras bundle.
            needCommonParams = shareData.getBoolean("is_need_common_parameter", true);
        }

        // All three watcher callbacks are empty, so typing changes nothing, and surplusText stays
        // as the empty string set above.
        addTextWatcher(mMsg);
        sendButton = (Button) findViewById(R.id.send_btn);
        backButton = (ImageButton) findViewById(R.id.back_image_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsUtil.trackClick(CommentActivity.this, getItemTag(v.getId()));
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and shows
                // the empty-comment toast without sending.
                mMsg = contentEdit.getText().toString();
                if (null != mMsg) {
                    mMsg = mMsg.trim();
                }
                if (TextUtils.isEmpty(mMsg)) {
                    ToastUtil.show(getApplication(), getString(R.string.str_share_comment_empty_tip));
                } else {
                    showLoadingDialog(getString(R.string.str_share_common_send_wait), false);
                    sendComment();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsUtil.trackClick(CommentActivity.this, getItemTag(v.getId()));
                ((InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                finish();
            }
        });

        putItemTag(Integer.valueOf(R.id.send_btn), "comment_send_btn");
        putItemTag(Integer.valueOf(R.id.back_image_btn), "comment_back_image_btn");
        putItemTag(Integer.valueOf(R.id.share_content_edittext), "share_content_edittext");

    }

    /**
     * 取出编辑框里面的数据，
     * 然后调用评论接口
     */
    private void sendComment() {
        // The request uses the editor text as it is now, untrimmed, not the trimmed mMsg checked
        // by the click handler.
        content = contentEdit.getText().toString();
        
        String requestUrl = commentUrl;
        
        Map<String, String> map = new HashMap<String, String>();
        // The text is Base64-encoded with flag 2 and content_type tells the server which encoding
        // the content field uses.
        map.put("content", EncodeUtils.base64Encode(content, 2));
        map.put("content_type", "base64");
        mApp.getHttpClient().post(requestUrl, this.getClass(), "COMMENT", map, new RequestCallback() {
            
            @Override
            public void onFailure(int warnCode, String errorMsg, Throwable e) {
                // Every failure path closes the loading dialog and shows the same send-failed
                // text.
                dismissLoadingDialog();
                ToastUtil.show(getApplication(), getString(R.string.str_share_comment_send_fail));
            }
            
            @Override
            public void onSuccess(int rspCode, okhttp3.Headers rspHeader, String rspBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
                // An empty body counts as failure; the dismiss posted above still runs.
                if (TextUtils.isEmpty(rspBody)) {
                    ToastUtil.show(getApplication(), getString(R.string.str_share_comment_send_fail));
                    return;
                }
                // If parsing fails, the catch block shows the failure text and returns.
                int flag = 0;
                // msg starts as the failure text, but optString replaces it with "" when the key
                // is missing, which is why both branches below fall back on an empty msg.
                String msg = getString(R.string.str_share_comment_send_fail);
                try {
                    JSONObject jsonBook = new JSONObject(rspBody);
                    flag = jsonBook.optInt("flag");
                    msg = jsonBook.optString("msg");
                } catch (JSONException e1) {
                    ToastUtil.show(getApplication(), getString(R.string.str_share_comment_send_fail));
                    return;
                }

                // Only flag 1 counts as success; a missing flag reads as 0. On success the server
                // message or a default success text is shown, the jump page opens, and finish runs
                // 500 ms later so the toast and the event are posted before the screen closes.
                if (flag == 1) {
                    if (TextUtils.isEmpty(msg))
                        msg = getString(R.string.str_share_comment_succeed);
                    ToastUtil.show(getApplication(), msg);
                    openJumpPage();
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    
                } else {
                    // On any other flag the activity stays open with the text kept, so the user
                    // can send again.
                    if (TextUtils.isEmpty(msg))
                        msg = getString(R.string.str_share_comment_send_fail);
                    ToastUtil.show(getApplication(), msg);
                }
            }
        });
    }

    private void addTextWatcher(final String content) {
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted 800 ms after destruction on every close, whether or not a comment
        // was sent.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                BookCommentEvent bookCommentEvent = new BookCommentEvent();
                mEvent.post(bookCommentEvent);
            }

        }, 800);
    }

    /**
     * Opens the configured follow-up page in a web view through the event bus; with no jump URL
     * nothing happens.
     */
    private void openJumpPage() {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        String targetPath = jumpUrl;
        // Common parameters are joined with "&" if the URL already has a query and with "?"
        // otherwise. Example: "page?a=1" becomes "page?a=1&" plus the parameter string; "page"
        // becomes "page?" plus it.
        if (needCommonParams) {
            String parameter = UrlParamUtils.getCommonParams(this, "");
            if (targetPath.contains("?")){
                targetPath = targetPath+"&" + parameter;
            }else {
                targetPath = targetPath+"?" + parameter;
            }
        }
        OpenWebViewEvent jumpEvent = new OpenWebViewEvent(CommentActivity.class, targetPath, mApp.getRef());
        mEvent.post(jumpEvent);
    }
}
