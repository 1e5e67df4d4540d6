/*
 * Shows a dialog-styled order summary for a book purchase. onCreate sizes the window to 90% of the
 * screen width, reads the book, chapter range, fee and chapter count from the launching intent,
 * and looks up the stored fee type for the book. It then binds the views and calls updateView,
 * which needs every view field already bound. A stored fee type of 1 switches the summary to
 * whole-book mode, hiding the chapter, fee and count rows; any other value shows the chapter range
 * with its fee and count. The two download helpers hand off to BookDownLoad with either the whole
 * book or a single pack.
 */
package com.velvinor.iyd.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.reader.core.settings.ReaderSettings;
import com.velvinor.reader.zlibrary.core.config.ReaderConfig;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.user.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class PopuEndDialog extends Activity{
	String bookId;
	String chapterId;
	String bookName;
	int packId;
	int feeSum;
	int chapterSum;
	String fromName;
	String toName;
	int feeType;
	final ReaderSettings settings = ReaderConfig.getInstance();
	/**
	 * Set only in onCreate from readFeeType, true when the stored fee type equals 1; updateView
	 * uses it to decide which rows to show.
	 */
	boolean isWholeBook = false;//是否是全本购买
	private TextView titleView;//标题
	private TextView greetingView;//问候语
	private TextView hintView;//历史购买提示
	private TextView fromNameView;//起始章节名称
	private TextView toNameView;//结束章节名称
	private TextView chapterCountView;//章节数量
	private TextView feeView;//章节费用
	private TextView feeLabelView;//章节费用标签
	private TextView bookNameView;//书籍名称
	private TextView fromLabelView;//起始章节名称标签 
	private TextView buyLabelView;//购买位置标签
	private LinearLayout chapterLayout;//章节信息
	private LinearLayout bookLayout;//书籍信息
	private LinearLayout feeLayout;//花费信息
	private LinearLayout countLayout;//购买数量信息
	private Button confirmButton;//确定按钮
	private ImageButton closeButton;//关闭按钮
	 /**
     * 读取书籍的计费类型
     */
    public static int readFeeType(String bookId)
    {
    	// Per-book preference in the "feetype" group, keyed by "bookid_" plus the book id, with
    	// "13" returned when nothing is stored.
    	StringPreference p = new StringPreference("feetype","bookid_"+bookId,"13");
	    String type = p.getValue().trim();
	    // Fallback returned when the stored text is blank or is not an integer, e.g. "abc" yields
	    // 13.
	    int value = 13;
	    if(type==null||type.equals(""))
	    {
	    	return value;
	    }else{
	    	System.out.println("read type:"+type);
	    	try{
	    		// Parses text such as "1" to 1, which onCreate then treats as whole-book mode.
	    		value = Integer.valueOf(type).intValue();
	    	}catch(NumberFormatException ne){
	    		ne.printStackTrace();
	    		return value;
	    	}	    		    	
	    	return value;
	    }
	    
    }
    
	/**
	 * Starts BookDownLoad with packorder "all" and, unlike downloadPack, leaves this dialog open.
	 */
	final void downloadWholeBook(){
		Bundle bundle = new Bundle();
		bundle.putString("bookid", bookId);
		bundle.putString("packorder", "all");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, BookDownLoad.class);
		startActivity(intent);
	}
	final void downloadPack() {
		Bundle bundle = new Bundle();
		bundle.putString("bookid", bookId);
		// The pack id is sent as text; with no "packid" extra it is 0, giving "0".
		bundle.putString("packorder", packId + "");
		bundle.putString("chapterid", chapterId);
		bundle.putBoolean("hidecanval", true);
		bundle.putBoolean("reopen", true);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, BookDownLoad.class);
		startActivity(intent);
		// Closes the summary after handing off to the download screen.
		finish();
	}
	public void updateView(){
		titleView.setText("订购信息");
		// Greets by user id when no user name is stored, otherwise by the name, with either one
		// shown in green.
		if(UserInfo.userName.getValue().equals(""))
		{
			greetingView.setText(Html.fromHtml("您好，书友<font color=#4d8016>"+UserInfo.getUserId()+"</font>"));
		}else
		{
			greetingView.setText(Html.fromHtml("您好，书友<font color=#4d8016>"+UserInfo.userName.getValue()+"</font>"));
		}
		hintView.setVisibility(View.GONE);
		feeLabelView.setVisibility(View.GONE);
		if(isWholeBook)//全本
    	{
    		chapterLayout.setVisibility(View.GONE);
    		feeLayout.setVisibility(View.GONE);
    		countLayout.setVisibility(View.GONE);
    		bookLayout.setVisibility(View.VISIBLE);
    		bookNameView.setText(bookName);
    		buyLabelView.setText("购买图书：");
    	}else{//分包或者单章
    		chapterLayout.setVisibility(View.VISIBLE);
    		feeLayout.setVisibility(View.VISIBLE);
    		countLayout.setVisibility(View.VISIBLE);
    		bookLayout.setVisibility(View.GONE);
    		buyLabelView.setText("购买章节：");
    		fromNameView.setText(fromName);
    		// Equal start and end names mean a single chapter, so the "from" label and the end
    		// name are hidden and only one name shows.
    		if(fromName.equals(toName))//单章
    		{
    			fromLabelView.setVisibility(View.GONE);
				toNameView.setVisibility(View.GONE);
    		}else//分包
    		{
    			toNameView.setText(toName);
    		}
    		// A zero total fee shows the word for free instead of "0 点".
    		if(feeSum == 0)
    		{
    			feeView.setText(Html.fromHtml("<font color=#4d8016>"+"免费"+"</font>"));
    		}else{
    			feeView.setText(Html.fromHtml("<font color=#4d8016>"+feeSum+"</font> 点"));
    		}
    		chapterCountView.setText(Html.fromHtml("<font color=#4d8016>"+chapterSum+"</font> 章"));
    		confirmButton.setText("确认");
    	}
		
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_popu_end);
    	
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Width is 90% of the default display width, e.g. 1080 px gives 972 px; the height is left
        // as the layout defines it.
        lp.width = (int) (d.getWidth()*0.9);
        this.getWindow().setAttributes(lp);
        this.getWindow().setGravity(Gravity.CENTER);
    	bookId = getIntent().getStringExtra("bookid");
    	chapterId = getIntent().getStringExtra("chapterid");
    	// Numeric extras default to 0 when absent, so a missing fee_sum is displayed as free in
    	// updateView.
    	packId = getIntent().getIntExtra("packid", 0);
    	feeSum = getIntent().getIntExtra("fee_sum", 0);
    	fromName = getIntent().getStringExtra("fromname");
    	toName = getIntent().getStringExtra("toname");
    	chapterSum = getIntent().getIntExtra("chaptersum", 0);
    	bookName = getIntent().getStringExtra("bookname");
    	// Must run before updateView, which branches on isWholeBook.
    	feeType = readFeeType(bookId);    	
    	if(feeType == 1)//全本
    	{
    		isWholeBook = true;
    	}else{
    		isWholeBook = false;
    	}
    	titleView = (TextView) findViewById(R.id.navigation_title);
    	greetingView = (TextView) findViewById(R.id.greeting);
    	hintView = (TextView) findViewById(R.id.complete_hint);
    	fromNameView = (TextView) findViewById(R.id.from_name);
    	toNameView = (TextView) findViewById(R.id.to_name);
    	chapterCountView = (TextView) findViewById(R.id.chapter_count);
    	feeView = (TextView) findViewById(R.id.fee);
    	feeLabelView = (TextView) findViewById(R.id.complete_fee);
    	fromLabelView = (TextView) findViewById(R.id.from);
    	bookNameView = (TextView) findViewById(R.id.book_name);
    	buyLabelView = (TextView) findViewById(R.id.buy_label);
    	chapterLayout = (LinearLayout) findViewById(R.id.chapter_info);
    	bookLayout = (LinearLayout) findViewById(R.id.book_info);
    	feeLayout = (LinearLayout) findViewById(R.id.fee_info);
    	countLayout = (LinearLayout) findViewById(R.id.count_info);    	
    	confirmButton = (Button) findViewById(R.id.confirm_btn);
    	closeButton = (ImageButton) findViewById(R.id.close_btn);
    	closeButton.setOnClickListener(new CloseClickListener(PopuEndDialog.this));
    	confirmButton.setOnClickListener(new BuyClickListener(PopuEndDialog.this));
    	// Runs last because it writes to every view field bound above.
    	updateView();
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
