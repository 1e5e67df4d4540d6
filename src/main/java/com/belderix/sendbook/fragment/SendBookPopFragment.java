/*
 * Shows a pop-up with send options for one Book, which comes from the fragment arguments. The two
 * send buttons record a statistics event, hand the book to a sender that works on a new thread,
 * and post a delayed MSG_VIEW_GONE message to the handler. Cancel and a tap on the blank area
 * close the pop-up. They either pop this fragment or finish the activity, depending on an argument
 * flag or on whether the list fragment is present.
 */
package com.belderix.sendbook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.app.IydBaseFragment;
import com.belderix.sendbook.R;
import com.belderix.sendbook.util.BookSendStatistics;
import com.belderix.sendbook.util.BookSender;
import com.belderix.sendbook.util.EmailSender;
import com.belderix.sendbook.util.WeiXinSender;

/**
 * 送书弹出页面
 * 
 *微信发送，邮件发送
 */
public class SendBookPopFragment extends IydBaseFragment implements View.OnClickListener{

	private Button btn_cancle;
	private Book book;
	private BookSender bookSender;
	private ImageView ib_weixin;
	private ImageView ib_mail;
	private RelativeLayout fragmentBlank;

	/**
	 * The "need_pop_self" argument decides whether cancel pops this fragment or finishes the whole
	 * activity.
	 */
	private boolean  needPopSelf;
	View mContentView;
	BookSendStatistics bookSendStatistics;//微信和邮件发送统计
	/**
	 * Sent 200ms after a send starts, to the PopHandler created with this fragment.
	 */
	private static final int MSG_VIEW_GONE = 0;
	private Handler mHandler = new PopHandler(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		mContentView = inflater.inflate(R.layout.weixin_mail_pop, null);
		ib_weixin = (ImageView)mContentView.findViewById(R.id.imgbtn_weixin_sendbook);
		ib_mail = (ImageView)mContentView.findViewById(R.id.imgbtn_mail_sendbook);
		btn_cancle = (Button)mContentView.findViewById(R.id.btn_cancle_sendbook);
		fragmentBlank = (RelativeLayout) mContentView.findViewById(R.id.fragment_blank);
		
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		bookSendStatistics = new BookSendStatistics(app);
		bookSender = new BookSender(getActivity());	
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Without arguments the book stays null and is still passed on to the statistics and
			// sender calls.
			book = (Book)bundle.getSerializable("book");		
			needPopSelf = bundle.getBoolean("need_pop_self");		
		}
		ib_weixin.setOnClickListener(this);
		ib_mail.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		fragmentBlank.setOnClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Each click matches at most one view id, so only one branch runs.
		if (R.id.imgbtn_weixin_sendbook == v.getId()) {
			clickWeiXin();
			mHandler.sendEmptyMessageDelayed(MSG_VIEW_GONE, 200);
		}
		if (R.id.imgbtn_mail_sendbook == v.getId()) {
			clickEmail();
			mHandler.sendEmptyMessageDelayed(MSG_VIEW_GONE, 200);
		}
		if (R.id.btn_cancle_sendbook == v.getId()) {
			destroySelf();
		}
		if (R.id.fragment_blank == v.getId()) {
			closePop();
		}
		
	}

	/**
	 * 取消
	 */
	private void destroySelf() {
		if (needPopSelf) {
			popSelf();
		} else {
			getActivity().finish();
		}
	}

	private void clickWeiXin() {
		// The event name, book and a type key with value "1" are recorded before sending starts.
		bookSendStatistics.stastics("com.belderix.reader.sendbook.weixin", book, "weixin_type", "1");
		WeiXinSender bookSenderWeChat = new WeiXinSender(getActivity());
		// The send runs on a new thread, and its result comes back through the callback that holds
		// this fragment.
		bookSenderWeChat.sendFileOnNewThread(book, new WeiXinSendCallback(this));
	}

	private void clickEmail() {
		bookSendStatistics.stastics("com.belderix.reader.sendbook.email", book, "email_send_type", "1");
		EmailSender mailSender = new EmailSender(getActivity());
		mailSender.sendToEmailOnNewThread(book, new EmailSendCallback(this));
	}

	/**
	 * 点击空白关闭送书页面
	 */
	final void closePop(){
		if(getActivity() != null){
			// If the list fragment is present, only this pop-up is popped so the list stays
			// visible. Otherwise the activity is finished.
			if(getActivity().getSupportFragmentManager().findFragmentByTag("SendBookListFragment") != null){
				popSelf();
			}else{
				getActivity().finish();
			}
		}
	}


}
