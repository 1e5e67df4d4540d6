package cn.velvinor.ui.shelf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webview.CustomClientToWeb;

/**
 * "活动" opens the shelf's events page; its red point goes away.
 */
class ActivityClickListener implements View.OnClickListener {
    static final String ACTIVITY_URL = "http://s.shelf.example/mobile/reader/bs/activity?ref=shelf";

    private final ComBinedBookShelfView view;

    ActivityClickListener(ComBinedBookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showActivityRedPoint = false;
        BeldeRixApp.iydSysService.putBoolean("showActivityShelfRedPoint", false);
        Context context = v.getContext();
        JSONObject json = new JSONObject();
        try {
            json.put("screenId", "normal");
            json.put("screenType", "button");
            json.put("screenDel", "none");
            json.put("closeConf", "false");
            json.put("closeStr", "");
            json.put("title", "活动");
            json.put("buttons", new JSONArray());
            json.put("url", BookOpener.buildUrl(context, ACTIVITY_URL));
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent(context, CustomClientToWeb.class);
        intent.putExtra("jsonInfo", json.toString());
        context.startActivity(intent);
    }
}
