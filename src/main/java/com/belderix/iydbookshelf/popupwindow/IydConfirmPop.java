/*
 * Builds a full-width confirmation popup from book_del_pop_layout, with a title, a message and OK
 * and cancel buttons; the layout's checkbox is hidden. Callers fill in the text through setTitle
 * and setContent and supply the OK action, while cancel is wired when the views are built.
 */
package com.belderix.iydbookshelf.popupwindow;

import android.app.Application;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belderix.iydbookshelf.R;
import com.belderix.iydtools.app.IydBasePopWindow;

public class IydConfirmPop extends IydBasePopWindow {

	private TextView titleView;
	private TextView contentView;
	private CheckBox dontAskCheckBox;
	private TextView okView;
	private TextView cancelView;

	private Application app;

	public IydConfirmPop(Application app) {
		super(app);
		this.app = app;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(app).inflate(
				R.layout.book_del_pop_layout, null);
		titleView = (TextView) view.findViewById(R.id.del_pop_title);
		contentView = (TextView) view.findViewById(R.id.del_pop_content);
		dontAskCheckBox = (CheckBox) view.findViewById(R.id.del_pop_box);
		okView = (TextView) view.findViewById(R.id.del_pop_ok);
		cancelView = (TextView) view.findViewById(R.id.del_pop_cancel);
		setContentView(view);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a non-null background drawable, let a
		// PopupWindow be dismissed by touches outside it; outside touches need a background to
		// take effect.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new PaintDrawable());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		cancelView.setOnClickListener(new ConfirmPopCancelListener(this));

		dontAskCheckBox.setVisibility(View.GONE);
	}

	/**
	 * OK gets no listener in initViews, so this must be called for the button to act.
	 */
	public void setOkClickListener(View.OnClickListener listener) {
		okView.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

}
