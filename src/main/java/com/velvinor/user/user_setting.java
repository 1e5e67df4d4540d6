package com.velvinor.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvinor.netlibrary.SelectDownLoadPath;
import com.velvinor.sunshinereader.logo.AppConfig;

/**
 * The user centre's settings (request 3): the first-run wizard (shelf background, network mode),
 * full screen, the network shelf's copy folder, inviting friends and the shelf's book updates. It
 * answers RESULT_OK, so the user centre lays its frames out again.
 */
public class user_setting extends Activity {
    /** The custom shelf background picture (SetupWizardCustomBG crops the chosen picture into it). */
    public static String customBgPath = AppConfig.rootPath + "background/custom_bg.png";

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.applySettings(this);
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        setResult(RESULT_OK);
        showItems();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(user_setting.this, SetupWizard.class));
                        break;
                    case 1:
                        AppConfig.getInstance().fullScreenSetting.setValue(!AppConfig.getInstance().fullScreenSetting.getValue());
                        showItems();
                        break;
                    case 2:
                        startActivity(new Intent(user_setting.this, SelectDownLoadPath.class));
                        break;
                    case 3:
                        startActivity(new Intent(user_setting.this, RecommendFriends.class));
                        break;
                    case 4:
                        startActivity(new Intent(user_setting.this, BookUpdateInfo.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showItems() {
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{
                "初始设置向导（书架背景、联网方式）",
                "全屏显示：" + (AppConfig.getInstance().fullScreenSetting.getValue() ? "开" : "关"),
                "网络书架文件的保存目录",
                "推荐给好友",
                "书架图书更新"}));
    }
}
