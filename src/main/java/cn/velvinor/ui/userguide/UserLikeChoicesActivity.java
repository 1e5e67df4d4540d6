/*
 * Lets the user pick one of four book types from coloured panels. Each tap stores a type code
 * under UserLikeManager's like key and restyles all four panels with two shared drawables. The
 * "isFromChooseMyLikePage" extra picks the mode: opened that way, the stored choice is restored
 * and confirming only finishes. In first-run mode confirm starts disabled, and confirming notifies
 * the refresh listener and posts DelayedConfirmRunnable after 500 ms.
 */
package cn.velvinor.ui.userguide;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.IydBaseActivity;
import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.maintab.activity.MainTab;
import cn.velvinor.pullview.DensityUtil;
import cn.velvinor.ui.LoadingDialog;

import com.velvinor.reader.BeldeRix.R;

public class UserLikeChoicesActivity extends IydBaseActivity {
   private LinearLayout blueLayout;
   private LinearLayout pinkLayout;
   private LinearLayout orangeLayout;
   private LinearLayout greenLayout;
   private ImageView blueIcon;
   private ImageView pinkIcon;
   private ImageView orangeIcon;
   private ImageView greenIcon;
   /**
    * Grey 3 dp stroke for unselected panels, set in initViews.
    */
   private GradientDrawable normalBackground;
   /**
    * One shared drawable whose stroke colour is reset on each selection, so only the chosen panel
    * carries it.
    */
   private GradientDrawable selectedBackground;
   private LinearLayout choicesLayout;
   private FrameLayout headerFrame;
   private TextView tipText;
   private TextView titleText;
   private final String tipHtml = "<font color=\"#989898\"><p>提示：进入<font color=\"#636363\">“我的”</font>-<font color=\"#636363\">“选我喜欢”</font>可以更换选择的图书类型哦~</p></font>";
   TextView confirmButton;
   /**
    * Stays 0 until a choice is restored or set; startMainTab ignores 0.
    */
   int selectedType;
   public LoadingDialog loadingDialog = null;

   private void setChoiceClickListener(View view) {
      view.setOnClickListener(new ChoiceClickListener(this));
   }

   // Stores the chosen type and highlights the clicked choice.
   final void selectChoice(int viewId) {
      // Type codes are blue 4, pink 1, orange 2 and green 5. Each case writes the code to storage
      // at once and sets every panel's icon and background, but does not set selectedType. An
      // unknown id changes nothing.
      switch(viewId) {
      case R.id.user_like_blue_layout:
         BeldeRixApp.iydSysService.putInt(UserLikeManager.getInstance().getLikeKey(), 4);
         this.selectedBackground.setStroke(DensityUtil.dip2px(this, 3.0F), Color.parseColor("#2582EB"));
         this.pinkIcon.setImageResource(R.drawable.user_like_pink);
         this.pinkLayout.setBackgroundDrawable(this.normalBackground);
         this.blueIcon.setImageResource(R.drawable.user_like_blue_selected);
         this.blueLayout.setBackgroundDrawable(this.selectedBackground);
         this.orangeIcon.setImageResource(R.drawable.user_like_orange);
         this.orangeLayout.setBackgroundDrawable(this.normalBackground);
         this.greenIcon.setImageResource(R.drawable.user_like_green);
         this.greenLayout.setBackgroundDrawable(this.normalBackground);
         return;
      case R.id.user_like_pink_layout:
         BeldeRixApp.iydSysService.putInt(UserLikeManager.getInstance().getLikeKey(), 1);
         this.selectedBackground.setStroke(DensityUtil.dip2px(this, 3.0F), Color.parseColor("#E8256A"));
         this.pinkIcon.setImageResource(R.drawable.user_like_pink_selected);
         this.pinkLayout.setBackgroundDrawable(this.selectedBackground);
         this.blueIcon.setImageResource(R.drawable.user_like_blue);
         this.blueLayout.setBackgroundDrawable(this.normalBackground);
         this.orangeIcon.setImageResource(R.drawable.user_like_orange);
         this.orangeLayout.setBackgroundDrawable(this.normalBackground);
         this.greenIcon.setImageResource(R.drawable.user_like_green);
         this.greenLayout.setBackgroundDrawable(this.normalBackground);
         return;
      case R.id.user_like_orange_layout:
         BeldeRixApp.iydSysService.putInt(UserLikeManager.getInstance().getLikeKey(), 2);
         this.selectedBackground.setStroke(DensityUtil.dip2px(this, 3.0F), Color.parseColor("#EB9131"));
         this.pinkIcon.setImageResource(R.drawable.user_like_pink);
         this.pinkLayout.setBackgroundDrawable(this.normalBackground);
         this.blueIcon.setImageResource(R.drawable.user_like_blue);
         this.blueLayout.setBackgroundDrawable(this.normalBackground);
         this.orangeIcon.setImageResource(R.drawable.user_like_orange_selected);
         this.orangeLayout.setBackgroundDrawable(this.selectedBackground);
         this.greenIcon.setImageResource(R.drawable.user_like_green);
         this.greenLayout.setBackgroundDrawable(this.normalBackground);
         return;
      case R.id.user_like_green_layout:
         BeldeRixApp.iydSysService.putInt(UserLikeManager.getInstance().getLikeKey(), 5);
         this.selectedBackground.setStroke(DensityUtil.dip2px(this, 3.0F), Color.parseColor("#26B244"));
         this.pinkIcon.setImageResource(R.drawable.user_like_pink);
         this.pinkLayout.setBackgroundDrawable(this.normalBackground);
         this.blueIcon.setImageResource(R.drawable.user_like_blue);
         this.blueLayout.setBackgroundDrawable(this.normalBackground);
         this.orangeIcon.setImageResource(R.drawable.user_like_orange);
         this.orangeLayout.setBackgroundDrawable(this.normalBackground);
         this.greenIcon.setImageResource(R.drawable.user_like_green_selected);
         this.greenLayout.setBackgroundDrawable(this.selectedBackground);
         return;
      default:
      }
   }

   /**
    * Opens MainTab with TAG_TAB 1, no animation, resetting the task if needed; the type is not
    * written into the intent.
    */
   private Intent buildMainTabIntent(int type) {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putInt("TAG_TAB", 1);
      intent.setClass(this, MainTab.class);
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
      return intent;
   }

   final void startMainTab(int type) {
      if(type != 0) {
         this.startActivity(this.buildMainTabIntent(type));
      }

   }

   /**
    * The panels and backgrounds are set up here, so selectChoice and restoreChoice must only run
    * after this.
    */
   private void initViews() {
      this.headerFrame = (FrameLayout)this.findViewById(R.id.user_like_header);
      this.choicesLayout = (LinearLayout)this.findViewById(R.id.user_like_choices);
      this.tipText = (TextView)this.findViewById(R.id.user_like_tip);
      this.titleText = (TextView)this.findViewById(R.id.user_like_title);
      this.blueLayout = (LinearLayout)this.findViewById(R.id.user_like_blue_layout);
      this.blueIcon = (ImageView)this.findViewById(R.id.user_like_blue_icon);
      this.pinkLayout = (LinearLayout)this.findViewById(R.id.user_like_pink_layout);
      this.pinkIcon = (ImageView)this.findViewById(R.id.user_like_pink_icon);
      this.orangeLayout = (LinearLayout)this.findViewById(R.id.user_like_orange_layout);
      this.orangeIcon = (ImageView)this.findViewById(R.id.user_like_orange_icon);
      this.greenLayout = (LinearLayout)this.findViewById(R.id.user_like_green_layout);
      this.greenIcon = (ImageView)this.findViewById(R.id.user_like_green_icon);
      this.confirmButton = (TextView)this.findViewById(R.id.user_like_confirm);
      this.setChoiceClickListener(this.pinkLayout);
      this.setChoiceClickListener(this.blueLayout);
      this.setChoiceClickListener(this.orangeLayout);
      this.setChoiceClickListener(this.greenLayout);
      this.loadingDialog = LoadingDialog.create(this, "正在加载，请稍等");
      this.tipText.setText(Html.fromHtml("<font color=\"#989898\"><p>提示：进入<font color=\"#636363\">“我的”</font>-<font color=\"#636363\">“选我喜欢”</font>可以更换选择的图书类型哦~</p></font>"));
      // mutate() gives each drawable its own state, so changing one stroke does not alter the
      // other or the resource.
      this.normalBackground = (GradientDrawable)this.getResources().getDrawable(R.drawable.user_like_choice_bg).mutate();
      this.normalBackground.setStroke(DensityUtil.dip2px(this, 3.0F), Color.parseColor("#E7E7E7"));
      this.selectedBackground = (GradientDrawable)this.getResources().getDrawable(R.drawable.user_like_choice_bg).mutate();
   }

   private void restoreChoice() {
      // -1 is returned when nothing is stored, so no choice is highlighted. A stored choice is the
      // chosen type until another is tapped. Case 4 falls into default, which does nothing.
      int stored = BeldeRixApp.iydSysService.getInt(UserLikeManager.getInstance().getLikeKey(), -1);
      // Only positive codes are taken, e.g. the -1 default leaves selectedType at 0.
      if(stored > 0) {
         this.selectedType = stored;
      }
      switch(stored) {
      case 1:
         this.selectChoice(R.id.user_like_pink_layout);
         return;
      case 2:
         this.selectChoice(R.id.user_like_orange_layout);
         return;
      case 5:
         this.selectChoice(R.id.user_like_green_layout);
         return;
      case 4:
         this.selectChoice(R.id.user_like_blue_layout);
      default:
      }
   }

   private boolean isFromChooseMyLikePage() {
      // Any non-null value counts, even an empty string.
      return this.getIntent().getStringExtra("isFromChooseMyLikePage") != null;
   }

   public void confirm() {
      (new Thread(new SaveChoiceRunnable(this))).start();
      if(this.isFromChooseMyLikePage()) {
         this.finish();
      } else {
         // Does not navigate if no type has been chosen (0).
         this.startMainTab(this.selectedType);
         if(AppConfig.getRefreshListener() != null) {
            AppConfig.getRefreshListener().onRefresh();
         }

         this.finish();
      }
   }

   /**
    * Closes without confirming, though a tapped choice was already written to storage by
    * selectChoice.
    */
   public void onClose(View view) {
      this.finish();
   }

   public void onConfirm(View view) {
      // Hands the type to UserLikeManager and also stores it, so it takes effect even if it is 0.
      UserLikeManager.getInstance().setLikeType(this.selectedType);
      BeldeRixApp.iydSysService.putInt(UserLikeManager.getInstance().getLikeKey(), this.selectedType);
      if(this.isFromChooseMyLikePage()) {
         this.finish();
      } else {
         if(AppConfig.getRefreshListener() != null) {
            AppConfig.getRefreshListener().onRefresh();
         }

         (new Handler()).postDelayed(new DelayedConfirmRunnable(this), 500L);
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.user_like_choices);
      this.initViews();
      // 8 is GONE and 0 is VISIBLE. Both modes show the choices. The choose-my-like mode hides the
      // tip, enables confirm and restores the stored choice; the first choice shows the tip (where
      // to change it later) and enables confirm once a type is tapped.
      if(this.isFromChooseMyLikePage()) {
         this.tipText.setVisibility(View.GONE);
         this.choicesLayout.setVisibility(View.VISIBLE);
         this.headerFrame.setVisibility(View.VISIBLE);
         this.confirmButton.setEnabled(true);
         this.restoreChoice();
      } else {
         this.tipText.setVisibility(View.VISIBLE);
         this.choicesLayout.setVisibility(View.VISIBLE);
         this.headerFrame.setVisibility(View.VISIBLE);
         this.confirmButton.setEnabled(false);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
   }
}
