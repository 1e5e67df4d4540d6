/*
 * Base activity for the subscribe screens. onCreate creates the loading dialog, query shows it and
 * then starts a QueryThread with the given params, action and handler, and onDestroy dismisses the
 * dialog. Subclasses must call super.onCreate before calling query, because loadingDialog is null
 * until then.
 */
package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.sdk.Action;

import java.util.HashMap;

public class CMBaseActivity extends Activity
{
    /**
     * Created in onCreate and dismissed in onDestroy.
     */
    LoadingDialog loadingDialog;
    
    DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
    
    void query(HashMap<String, String> params, Action action, Handler handler)
    {
        // The message is shown before the thread starts, so the dialog is already up while the
        // query runs.
        loadingDialog.showMessage("正在查询数据...");
        QueryThread queryThread = new QueryThread(this, action, params, handler);
        queryThread.start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }
    
    @Override
    protected void onDestroy()
    {
        loadingDialog.dismissDialog();
        super.onDestroy();
    }
}
