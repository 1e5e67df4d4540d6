/*
 * Shows the cartoon reader's guide overlay: it inflates a layout holding a guide image and a
 * background layer, and passes touches on the whole view to GuideTouchListener, which is given
 * this fragment. The host activity is cast and kept in onCreate.
 */
package com.belderix.iydcartoonreader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belderix.iydcartoonreader.IydCartoonReaderActivity;
import com.belderix.iydcartoonreader.R;
import com.belderix.iydtools.app.IydBaseFragment;

public class CartoonReaderGuideFragment extends IydBaseFragment {

	private IydCartoonReaderActivity activity;
	private ImageView guidePic;
	private LinearLayout guideLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (IydCartoonReaderActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.cartoon_guide_layout, null);
		v.setOnTouchListener(new GuideTouchListener(this));
		initViews(v);
		return v;
	}

	public void initViews(View v) {
		guidePic = (ImageView) v.findViewById(R.id.guide_pic);
		guideLayout = (LinearLayout) v.findViewById(R.id.guide_layout);
		// Alpha 76 on the 0 to 255 scale leaves the layout background about 30% opaque (76 / 255 ≈
		// 0.30), so the reader shows through behind the guide.
		guideLayout.getBackground().setAlpha(76);
	}

}
