/*
 * User center screen that shows the account's name, id, balance, recommendation count, level and
 * score, with entry points to account, VIP, recharge, community, settings and login screens.
 * onCreate binds the views, paints the stored account state with refreshUi, and then calls
 * loadData, which sends request 32; its reply is delivered to the MainHandler built for this
 * activity. Fields such as balanceValue, level, score and maxScore hold the values refreshUi
 * writes into views. setLoading swaps spinners and value texts, and refreshUi fills only the texts
 * that are visible. onActivityResult reacts to the web account page, login, settings and SMS
 * screens.
 */
package com.miverel.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.bookcity.shujia;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.util.net.HttpRequester;

public class MainActivity extends Activity implements View.OnClickListener {
    ImageButton vipButton;
    private ImageButton activeButton;
    private ImageButton emailButton;


    private Button upgradeButton;
    LinearLayout userInfoLayout;
    private Button rechargeButton;
    private Button communityButton;
    private Button settingsButton;

    private TextView userNameText;
    private TextView userIdText;
    private TextView balanceText;
    private TextView recommendText;
    private TextView levelText;
    private TextView scoreText;
    private ProgressBar levelBar;
    private ProgressBar scoreBar;

    /**
     * Values that refreshUi reads; they start at "0", empty or zero, so an early refreshUi shows
     * those defaults.
     */
    String balanceValue = "0";
    String recommendValue = "0";
    String levelName = "";
    int level = 0;
    int maxScore = 0;
    int score = 0;
    String pendingUser = null;
    /**
     * Same value as the request id sent in loadData.
     */
    final int requestCode = 32;

    /**
     * Declared before request: field initializers run in declaration order, so handler is already
     * set when the HttpRequester below is built.
     */
    private final Handler handler = new MainHandler(this);

    HttpRequester request = new HttpRequester(this, handler);

    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ImageView refreshButton;
    private FrameLayout topBackground;
    private FrameLayout bookBackground;
    LinearLayout chargeLayout;

    LinearLayout vipLayout;
    private LinearLayout loginLayout;
    private Button loginButton;

    /**
     * true shows the level bar and both spinners and hides the balance, level and recommendation
     * texts; false does the reverse (0 is View.VISIBLE, 8 is View.GONE).
     */
    final void setLoading(boolean flag) {
        levelBar.setVisibility(flag ? 0 : 8);
        progressBar1.setVisibility(flag ? 0 : 8);
        progressBar2.setVisibility(flag ? 0 : 8);
        balanceText.setVisibility(flag ? 8 : 0);
        levelText.setVisibility(flag ? 8 : 0);
        recommendText.setVisibility(flag ? 8 : 0);
    }

    /**
     * Enters the loading state first, then sends request 32 with parameters built for that id; the
     * reply is delivered to handler.
     */
    private void loadData() {
        setLoading(true);
        request.sendRequest("http://z.reader-service.example/mobile/serverx/android/5.5", RequestParamsBuilder.build(32, null), 32);
    }


    /**
     * Name, id, level and score are written only when a user id is set; the activation, email and
     * VIP icons are updated every time.
     */
    public final void refreshUi() {
        String userId = UserAccount.getUserId();
        if (userId.length() > 0) {
            userIdText.setText("ID：" + userId);
            String s1 = UserAccount.nickName.getValue();
            // An empty nickname, or one equal to the id, falls back to a fixed prefix plus the id;
            // e.g. id 123 with nickname 123 shows the prefix followed by 123.
            if (s1.equals("") || s1.equals(userId))
                userNameText.setText("书友" + userId);
            else
                userNameText.setText(s1);
            // Skipped while loading, because setLoading has hidden the text.
            if (levelText.getVisibility() == 0)
                levelText.setText((new StringBuilder(String.valueOf(levelName))).append("(LV").append(level).append(")").toString());
            // The bar's maximum is score plus maxScore; e.g. score 30 and maxScore 70 give a
            // maximum of 100 and the text 30/100.
            int max = score + maxScore;
            scoreBar.setMax(max);
            scoreBar.setProgress(score);
            scoreText.setText((new StringBuilder(String.valueOf(score))).append("/").append(max).toString());
        }

        if (UserAccount.isActivated()) {
            activeButton.setBackgroundResource(R.drawable.user_active_yes);
        } else {
            activeButton.setBackgroundResource(R.drawable.user_active_no);
        }

        if (UserAccount.hasEmail()) {
            emailButton.setBackgroundResource(R.drawable.user_email_yes);
        } else {
            emailButton.setBackgroundResource(R.drawable.user_email_no);
        }


        // The non-VIP branch only sets the upgrade label. vipLayout is never shown here, so it
        // stays as onCreate or onClick left it.
        if (UserAccount.isVip()) {
            vipButton.setBackgroundResource(R.drawable.user_vip_yes);
            vipLayout.setVisibility(8);
            userInfoLayout.setBackgroundResource(R.drawable.bookcity_list_bg);
        } else {
            upgradeButton.setText(Html.fromHtml(" 升级成<font color=\"#cf0000\">VIP</font>用户"));
        }
        // Both values are wrapped in a green font tag and written only when their text is visible.
        if (balanceText.getVisibility() == 0)
            balanceText.setText(Html.fromHtml((new StringBuilder("<font color=\"#4d8016\">")).append(balanceValue).append("</font>").toString()));
        if (recommendText.getVisibility() == 0)
            recommendText.setText(Html.fromHtml((new StringBuilder("<font color=\"#4d8016\">")).append(recommendValue).append("</font>").toString()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK; cancelled or failed child screens change nothing.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // Request 1 is the account web page opened from userInfoLayout; the action is chosen
            // by the "apiname" extra, and a missing one is ignored.
            case 1:
                String apiname = data.getStringExtra("apiname");
                if (apiname == null)
                    return;
                if (apiname.equals("topBack")) {
                    final String loginName = data.getStringExtra("loginName");
                    final String cookie = data.getStringExtra("cookie");
                    final String mail = data.getStringExtra("mail");
                    // The nickname is replaced only when a login name comes back and it differs
                    // from the user id.
                    if (loginName != null && !loginName.equals(UserAccount.getUserId())) {
                        userNameText.setText(loginName);
                        UserAccount.nickName.setValue(loginName);
                    }
                    if (cookie != null)
                        UserAccount.setCookie(cookie);
                    // Any non-null mail is stored, even an empty one, but the email icon is
                    // switched on only for a non-empty one; an empty mail leaves the icon as it
                    // was.
                    if (mail != null) {
                        if (!mail.equals(""))
                            emailButton.setBackgroundResource(R.drawable.user_email_yes);
                        UserAccount.setEmail(mail);
                    }
                } else if (apiname.equals("jumpScreen")) {
                } else if (apiname.equals("sendSms")) {
                    // Copies the four SMS extras to user_Activemsg, whose result comes back as
                    // request 4.
                    Bundle bundle = new Bundle();
                    bundle.putString("smsTo", data.getStringExtra("smsTo"));
                    bundle.putString("smsContent", data.getStringExtra("smsContent"));
                    bundle.putString("send_time", data.getStringExtra("send_time"));
                    bundle.putString("send_confirm", data.getStringExtra("send_confirm"));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(MainActivity.this, user_Activemsg.class);
                    startActivityForResult(intent, 4);
                }
                break;
            // Request 2 comes from UserLogin; a true status repaints with the current account and
            // sends the server request again.
            case 2:
                final boolean status = data.getExtras().getBoolean("status");
                if (status) {
                    refreshUi();
                    loadData();
                }
                break;
            // Request 3 comes from user_setting; both backgrounds are read from shujia again and
            // reapplied.
            case 3:
                topBackground.setBackgroundResource(shujia.backgroundResId);
                shujia.applyBackground(MainActivity.this, bookBackground);
                break;
            case 4:
                // A true status shows a dialog with the returned msg; false shows nothing.
                final boolean isSuccess = data.getExtras().getBoolean("status");
                if (isSuccess) {
                    AlertDialog dialog = new TopBackDialog(MainActivity.this, MainActivity.this);
                    dialog.setIcon(R.drawable.icon);
                    dialog.setTitle("短信发送成功");
                    dialog.setMessage(data.getStringExtra("msg"));
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new SmsDialogClickListener(MainActivity.this));
                    dialog.show();
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Refresh resets the score display and hides the VIP widgets before reloading, so values
        // from the last load are not shown while the request runs.
        if (view.equals(refreshButton)) {
            scoreBar.setProgress(0);
            scoreText.setText("0/0");
            vipLayout.setVisibility(View.GONE);
            vipButton.setVisibility(View.GONE);
            userInfoLayout.setBackgroundResource(R.drawable.bookcity_list_bg);
            loadData();
        } else if (view.equals(userInfoLayout)) {
            // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, used by every launch here. Only the
            // account, login and settings screens are started for a result, with codes 1, 2 and 3.
            Intent intent = new Intent();
            intent.putExtra("type", "account");
            intent.putExtra("wherecome", "usercenter");
            intent.setClass(MainActivity.this, ClientToWeb.class);
            intent.setFlags(0x4000000);
            MainActivity.this.startActivityForResult(intent, 1);
        } else if (view.equals(upgradeButton)) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, user_vip.class);
            intent.setFlags(0x4000000);
            MainActivity.this.startActivity(intent);
        } else if (view.equals(rechargeButton)) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, Pay.class);
            intent.setFlags(0x4000000);
            MainActivity.this.startActivity(intent);
        } else if (view.equals(communityButton)) {
            Intent intent = new Intent();
            intent.putExtra("type", "community");
            intent.putExtra("wherecome", "usercenter");
            intent.setClass(MainActivity.this, ClientToWeb.class);
            intent.setFlags(0x4000000);
            MainActivity.this.startActivity(intent);
        } else if (view.equals(settingsButton)) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, user_setting.class);
            intent.setFlags(0x4000000);
            MainActivity.this.startActivityForResult(intent, 3);
        } else if (view.equals(loginButton)) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, UserLogin.class);
            intent.setFlags(0x4000000);
            MainActivity.this.startActivityForResult(intent, 2);
        }
    }


    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0x400 is FLAG_FULLSCREEN, set before setContentView.
        if (AppEnvironment.getInstance().fullScreenSetting.isEnabled())
            getWindow().setFlags(0x400, 0x400);
        setContentView(R.layout.user_main_1);
        refreshButton = (ImageView) findViewById(R.id.imagebutton_refresh);
        userNameText = (TextView) findViewById(R.id.TextView_UserName);
        userIdText = (TextView) findViewById(R.id.TextView_UserId);
        balanceText = (TextView) findViewById(R.id.textview_yue);
        recommendText = (TextView) findViewById(R.id.textview_tuijianpiao);
        rechargeButton = (Button) findViewById(R.id.button_chongzhi);
        communityButton = (Button) findViewById(R.id.button_community);
        settingsButton = (Button) findViewById(R.id.button_shezhi);
        levelBar = (ProgressBar) findViewById(R.id.progressBar_dengji);
        scoreBar = (ProgressBar) findViewById(R.id.progressBar_jifen);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        levelText = (TextView) findViewById(R.id.TextView_dengji);
        scoreText = (TextView) findViewById(R.id.TextView_jifen);
        userInfoLayout = (LinearLayout) findViewById(R.id.linearlayout_userinfo);
        vipLayout = (LinearLayout) findViewById(R.id.layout_vip);
        vipButton = (ImageButton) findViewById(R.id.imagebutton_vip);
        chargeLayout = (LinearLayout) findViewById(R.id.layout_charge);

        // The VIP and charge widgets start hidden, and refreshUi only ever hides vipLayout.
        vipLayout.setVisibility(View.GONE);
        vipButton.setVisibility(View.GONE);
        chargeLayout.setVisibility(View.GONE);
        userInfoLayout.setBackgroundResource(R.drawable.bookcity_list_bg);

        upgradeButton = (Button) findViewById(R.id.button_vip);

        activeButton = (ImageButton) findViewById(R.id.imagebutton_jihuo);
        emailButton = (ImageButton) findViewById(R.id.imagebutton_youxiang);

        loginLayout = (LinearLayout) findViewById(R.id.layout_denglu);
        loginButton = (Button) findViewById(R.id.button_denglu);
        topBackground = (FrameLayout) findViewById(R.id.FrameLayout01);
        topBackground.setBackgroundResource(shujia.backgroundResId);
        bookBackground = (FrameLayout) findViewById(R.id.layout_bg);
        shujia.applyBackground(MainActivity.this, bookBackground);
        refreshButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        communityButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        // 5 is TelephonyManager.SIM_STATE_READY; a missing TelephonyManager also counts as not
        // ready.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // without a ready SIM card the login entry is shown
        boolean flag = (tm != null) && (tm.getSimState() == 5);
        if (!flag)
            loginLayout.setVisibility(View.VISIBLE);
        // The stored account state is painted first, then the server request is sent.
        refreshUi();
        loadData();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        boolean bflag;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            bflag = false;
        else
            bflag = true;

        orientation = newConfig.hardKeyboardHidden;
    }

    /**
     * Returns false for every key without calling super, so Activity's own onKeyDown handling
     * never runs for this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
