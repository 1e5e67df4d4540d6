/*
 * Shows the reader's menu actions as an icon grid in a title-less activity. populateMenu reads the
 * application's map of MenuItem to ZLMenuAction and syncs each item's visibility with the reader
 * app's visible-and-enabled checks. It then turns each visible entry into a row map holding the
 * action, the item, a label and a drawable id. A SimpleAdapter binds the label and icon into the
 * grid, and a MenuItemClickListener built with this activity receives clicks. onCreate builds the
 * grid once per instance, and the activity finishes on an options-menu request or on a down touch
 * that reaches it.
 */
package com.miverel.reader.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.fbreader.fbreader.AutoTurnOption;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.fbreader.fbreader.IconNameOption;
import com.miverel.reader.fbreader.fbreader.MenuIconOption;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.reader.zlibrary.core.application.ZLMenuAction;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuActivity extends Activity {
    GridView gridView;
    /**
     * Raw list of row maps, one per visible menu entry; a non-null value means populateMenu has
     * already run, which onCreate checks before populating.
     */
    ArrayList menuItems;
    
    /**
     * Filled from the default display at the end of onCreate; both stay 0 before that.
     */
    int screenHeight = 0;
    int screenWidth  = 0;

    /**
     * Needs gridView to be set first, since it ends by attaching the adapter and click listener to
     * it; each call replaces menuItems with a fresh list.
     */
    final void populateMenu() {
        menuItems = new ArrayList();

        final Map<MenuItem, ZLMenuAction> items = ((ZLAndroidApplication) getApplication()).menuHolder.getMenuMap();
        final FBReaderApp reader = (FBReaderApp)ZLApp.getInstance();

        // First pass only updates visibility: an item is shown when its action is both visible and
        // enabled, so the second pass can filter on isVisible alone.
        for (Map.Entry<MenuItem, ZLMenuAction> entry : items.entrySet()) {
            final String actionId = entry.getValue().getActionId();
            final boolean visible = reader.isActionVisible(actionId) && reader.isActionEnabled(actionId);
            entry.getKey().setVisible(visible);
        }

        for (Map.Entry<MenuItem, ZLMenuAction> entry : items.entrySet()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            ZLMenuAction plainItem = entry.getValue();
            MenuItem menuItem = entry.getKey();
            // Hidden items get no row, so grid positions match the visible entries in map
            // iteration order, not every entry of the map.
            if (!entry.getKey().isVisible())
                continue;
            // PlainItem and MenuItem are not bound to any view by the adapter; they just ride
            // along in the row map next to the bound keys.
            map.put("PlainItem", entry.getValue());
            map.put("MenuItem", entry.getKey());
            // For fun_11_0 the label depends on the stored interval: 0 gives the 10-second label,
            // 10000 the 20-second one, 20000 the 30-second one and 30000 the manual one; any other
            // value leaves ItemText unset.
            if(plainItem.getActionId().equals("fun_11_0")){
            	if(AutoTurnOption.intervalOption.getValue()==0){
            		map.put("ItemText", "10秒翻页");
            	}else if(AutoTurnOption.intervalOption.getValue()==10000){
            		map.put("ItemText", "20秒翻页");
            	}else if(AutoTurnOption.intervalOption.getValue()==20000){
            		map.put("ItemText", "30秒翻页");
            	}else if(AutoTurnOption.intervalOption.getValue()==30000){
            		map.put("ItemText", "手动翻页");
            	}
            }else{
            	map.put("ItemText", menuItem.getTitle());
            }
            // Icon name is built from the lowercased action id, e.g. action fun_05 gives
            // ic_menu_fun_05; three actions then override it from their option state.
            String drawableName = "ic_menu_" + plainItem.getActionId().toLowerCase();
            if(plainItem.getActionId().equals("fun_16")){
            	// For example, with IconNameOption state 2 this gives ic_menu_fun_16_2.
            	drawableName = "ic_menu_" + plainItem.getActionId().toLowerCase() + "_"+IconNameOption.stateOption.getValue();
            }
            // With interval 0 this action uses the fun_11_1 icon instead of its own fun_11_0 name.
            if(plainItem.getActionId().equals("fun_11_0")){
            	if(AutoTurnOption.intervalOption.getValue()==0){
            		drawableName = "ic_menu_fun_11_1";
            	}
            }
            if(plainItem.getActionId().equals("fun_15")){
            	drawableName = "ic_menu_" + plainItem.getActionId().toLowerCase()+"_"+MenuIconOption.stateOption.getValue();
            }
            // Stays 0 if no branch resolves a drawable, which the fallback below then replaces.
            int iconInt = 0;
            try {
				// Known names map directly to drawables in this app's resource class; only names
				// not listed fall through to the reflective lookup at the end.
				if(drawableName.equals("ic_menu_quit")){
					iconInt = R.drawable.ic_menu_quit;
				}else if(drawableName.equals("ic_menu_rotate")){
					// The rotate icon ignores the derived name's suffix and instead picks between
					// two drawables by whether the main reader activity's requested orientation
					// equals 1.
					if(ZLAndroidActivity.instance.getRequestedOrientation()==1){
						iconInt = R.drawable.ic_menu_rotate;
					}else{
						iconInt = R.drawable.ic_menu_rotate_1;
					}
				}else if(drawableName.equals("ic_menu_more")){
					iconInt = R.drawable.ic_menu_more;
				}else if(drawableName.equals("ic_menu_fun_041")){
					iconInt = R.drawable.ic_menu_fun_041;
				}else if(drawableName.equals("ic_menu_fun_18_01")){
					iconInt = R.drawable.ic_menu_fun_18_01;
				}else if(drawableName.equals("ic_menu_autorotate")){
					iconInt = R.drawable.ic_menu_autorotate;
				}else if(drawableName.equals("ic_menu_fun_00")){
					iconInt = R.drawable.ic_menu_fun_00;
				}else if(drawableName.equals("ic_menu_fun_01")){
					iconInt = R.drawable.ic_menu_fun_01;
				}else if(drawableName.equals("ic_menu_fun_02_0")){
					iconInt = R.drawable.ic_menu_fun_02_0;
				}else if(drawableName.equals("ic_menu_fun_02_1")){
					iconInt = R.drawable.ic_menu_fun_02_1;
				}else if(drawableName.equals("ic_menu_fun_03")){
					iconInt = R.drawable.ic_menu_fun_03;
				}else if(drawableName.equals("ic_menu_fun_04")){
					iconInt = R.drawable.ic_menu_fun_04;
				}else if(drawableName.equals("ic_menu_fun_05")){
					iconInt = R.drawable.ic_menu_fun_05;
				}else if(drawableName.equals("ic_menu_fun_06")){
					iconInt = R.drawable.ic_menu_fun_06;
				}else if(drawableName.equals("ic_menu_fun_07")){
					iconInt = R.drawable.ic_menu_fun_07;
				}else if(drawableName.equals("ic_menu_fun_08")){
					iconInt = R.drawable.ic_menu_fun_08;
				}else if(drawableName.equals("ic_menu_fun_09")){
					iconInt = R.drawable.ic_menu_fun_09;
				}else if(drawableName.equals("ic_menu_fun_10_0")){
					iconInt = R.drawable.ic_menu_fun_10_0;
				}else if(drawableName.equals("ic_menu_fun_10_1")){
					iconInt = R.drawable.ic_menu_fun_10_1;
				}else if(drawableName.equals("ic_menu_fun_11_0")){
					iconInt = R.drawable.ic_menu_fun_11_0;
				}else if(drawableName.equals("ic_menu_fun_11_1")){
					iconInt = R.drawable.ic_menu_fun_11_1;
				}else if(drawableName.equals("ic_menu_fun_12_0")){
					iconInt = R.drawable.ic_menu_fun_12_0;
				}else if(drawableName.equals("ic_menu_fun_12_1")){
					iconInt = R.drawable.ic_menu_fun_12_1;
				}else if(drawableName.equals("ic_menu_fun_13")){
					iconInt = R.drawable.ic_menu_fun_13;
				}else if(drawableName.equals("ic_menu_fun_14_0")){
					iconInt = R.drawable.ic_menu_fun_14_0;
				}else if(drawableName.equals("ic_menu_fun_14_1")){
					iconInt = R.drawable.ic_menu_fun_14_1;
				}else if(drawableName.equals("ic_menu_fun_15")){
					iconInt = R.drawable.ic_menu_fun_15;
				}else if(drawableName.equals("ic_menu_fun_15_0")){
					iconInt = R.drawable.ic_menu_fun_15_0;	
				}else if(drawableName.equals("ic_menu_fun_15_1")){
					iconInt = R.drawable.ic_menu_fun_15_1;
				}else if(drawableName.equals("ic_menu_fun_15_2")){
					iconInt = R.drawable.ic_menu_fun_15_2;
				}else if(drawableName.equals("ic_menu_fun_15_3")){
					iconInt = R.drawable.ic_menu_fun_15_3;
				}else if(drawableName.equals("ic_menu_fun_16")){
					iconInt = R.drawable.ic_menu_fun_16;
				}else if(drawableName.equals("ic_menu_fun_16_0")){
					iconInt = R.drawable.ic_menu_fun_16_0;
				}else if(drawableName.equals("ic_menu_fun_16_1")){
					iconInt = R.drawable.ic_menu_fun_16_1;
				}else if(drawableName.equals("ic_menu_fun_16_2")){
					iconInt = R.drawable.ic_menu_fun_16_2;
				}else if(drawableName.equals("ic_menu_fun_16_3")){
					iconInt = R.drawable.ic_menu_fun_16_3;
				}else if(drawableName.equals("ic_menu_fun_16_4")){
					iconInt = R.drawable.ic_menu_fun_16_4;
				}else if(drawableName.equals("ic_menu_fun_17_0")){
					iconInt = R.drawable.ic_menu_fun_17_0;
				}else if(drawableName.equals("ic_menu_fun_17_1")){
					iconInt = R.drawable.ic_menu_fun_17_1;
				}else if(drawableName.equals("ic_menu_fun_18_0")){
					iconInt = R.drawable.ic_menu_fun_18_0;
				}else if(drawableName.equals("ic_menu_fun_18_1")){
					iconInt = R.drawable.ic_menu_fun_18_1;
				}else{
					// Reads a static int field named exactly like drawableName; when no such field
					// exists, the catch blocks leave iconInt at 0.
					iconInt = com.shared.res.drawable.DrawableIds.class.getField(drawableName).getInt(null);
				}
				} catch (IllegalAccessException e) {
					// unknown icon: the default icon below is used
				} catch (NoSuchFieldException e) {
					// unknown icon: the default icon below is used
				}
			// An item without its own icon always gets the fun_00 drawable, even when a drawable
			// was resolved above.
			if ((menuItem.getIcon() == null) || (iconInt==0))
			{
				iconInt = R.drawable.ic_menu_fun_00;
			}
			map.put("ItemImage", iconInt);			
			menuItems.add(map);
			
        }
        // Only ItemImage and ItemText are mapped, to the matching view ids in the reader_menu_item
        // layout.
        SimpleAdapter mSimAdapter = new SimpleAdapter(this, menuItems, 
                R.layout.reader_menu_item,
                new String[] { "ItemImage", "ItemText" }, 
                new int[] { R.id.ItemImage, R.id.ItemText });
        gridView.setAdapter(mSimAdapter);
        gridView.setOnItemClickListener(new MenuItemClickListener(this));

    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.reader_menu_dialog);
		// The null checks keep a second call on the same instance from looking up the grid or
		// rebuilding rows again.
		if (gridView == null)
        {
            gridView = (GridView)findViewById(R.id.gridview);
        }
        if (menuItems == null)
        {
            // gridView is assigned just above, which populateMenu relies on.
            populateMenu();
        }
        
        // Read after the grid is built; the size is not used to lay it out.
        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth  = display.getWidth();
        screenHeight = display.getHeight();
        
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Finishing here and returning false means no options menu is shown; pressing the menu key
		// while this grid is open closes it instead.
		finish();
		return false;
	}
	@Override
	public void onStop() {
		super.onStop();
		gridView.clearFocus();
		// When full screen is enabled, the main reader activity's window drops its
		// force-not-fullscreen flag as this menu stops.
		if (ZLAndroidApplication.getInstance().fullScreenOption.getValue()) 
	  	{
	  		ZLAndroidActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	  	}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// Only a down touch that reaches the activity itself finishes it, and returning true
		// consumes every event passed here.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			finish();
		}
		return true;		
	}
}
