/*
 * A title-less activity that shows menuLabels as rows through MenuListAdapter and closes on its
 * cancel button or on the back, home or menu key. The public static instance points to the live
 * activity from onCreate and each onResume until onStop or a close action sets it to null. Tapping
 * an item does nothing.
 */
package com.velvinor.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.velvinor.reader.R;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFloatActivity extends Activity {
    /**
     * Null whenever the activity is stopped or closing, so callers must check it before use.
     */
    public static MenuFloatActivity instance;
    List menuItems;
    private ListView menuListView;
    private MenuListAdapter menuAdapter;

    public String[] menuLabels = new String[]{"1.功能    ", "2.功能",
            "3.功能",};

    /**
     * Each row holds "title", a fixed "info" and its position as a string, so the three labels get
     * the indexes "0", "1" and "2".
     */
    private List buildMenuItems() {
        List data = new ArrayList();



        for (int i = 0; i < menuLabels.length; i++) {
            Map map = new HashMap();
            map.put("title", menuLabels[i]);
            map.put("info", "info");

            map.put("index", ""+i);
            data.add(map);
        }

        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.iydandroids_main_menu);

        Button titleLeftButton=(Button)findViewById(R.id.bookcity_menupullpush_tiltle_left);
        titleLeftButton.setVisibility(View.INVISIBLE);
        Button titleRightButton=(Button)findViewById(R.id.bookcity_menupullpush_tiltle_right);
        Button titleMiddleButton=(Button)findViewById(R.id.bookcity_menupullpush_tiltle_text);


        titleMiddleButton.setVisibility(View.INVISIBLE);
        titleRightButton.setVisibility(View.VISIBLE);
        // The cancel text comes from the "iydreaderother" resource group.
        titleRightButton.setText(ZLResource.resource("iydreaderother").getResource("cancel").getValue());


        titleRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Cleared together with finish, so instance no longer points at a closing
                // activity.
                instance = null;
            }
        });

        menuItems = buildMenuItems();
        menuListView = (ListView) findViewById(R.id.bookcity_menupullpushs_listview);

        menuAdapter = new MenuListAdapter(this,
                this);

        menuListView.setAdapter(menuAdapter);

        menuListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

        instance = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            instance = null;
        }

        // Returns true for every key, so keys other than the three above are consumed without
        // default handling.
        return true;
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
        instance = this;


    }

    @Override
    protected void onStop() {
        super.onStop();
        instance = null;
    }

}
