package cn.velvinor.ui.softwaresetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The settings screen's menu bar over its pages: back, one button per tab (its title, or its icon
 * for the icon tab), and the custom background (camera or gallery). It follows the selected tab.
 */
public class WebSoftWareMenuFragment extends Fragment implements Observer {
    private final SettingMenuHost host;
    private final SettingTabController tabController;
    private final List<View> tabButtons = new ArrayList<View>();

    public WebSoftWareMenuFragment() {
        this(null, null);
    }

    public WebSoftWareMenuFragment(SettingMenuHost host, SettingTabController tabController) {
        this.host = host;
        this.tabController = tabController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(getResources().getColor(cn.velvinor.R.color.titlebar_color));
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        if (host == null || tabController == null) {
            return bar;
        }
        Button back = new Button(getActivity());
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.hideKeyboardAndFinish();
            }
        });
        bar.addView(back);
        List tabs = tabController.getTabs();
        tabButtons.clear();
        for (int i = 0; i < tabs.size(); i++) {
            SoftwareSettingTab tab = (SoftwareSettingTab) tabs.get(i);
            View button;
            if (tab.iconRes > 0) {
                ImageButton image = new ImageButton(getActivity());
                image.setImageResource(tab.iconRes);
                button = image;
            } else {
                Button text = new Button(getActivity());
                text.setText(tab.title);
                button = text;
            }
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabController.selectTab(index);
                }
            });
            tabButtons.add(button);
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button background = new Button(getActivity());
        background.setText("背景");
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBackground();
            }
        });
        bar.addView(background);
        showSelected(tabController.getCurrentTab());
        return bar;
    }

    void chooseBackground() {
        new AlertDialog.Builder(getActivity()).setTitle("更换背景")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            host.openCamera();
                        } else {
                            host.openGallery();
                        }
                    }
                }).show();
    }

    private void showSelected(int tab) {
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setSelected(i == tab);
            tabButtons.get(i).setEnabled(i != tab);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Integer) {
            showSelected(((Integer) data).intValue());
        }
    }
}
