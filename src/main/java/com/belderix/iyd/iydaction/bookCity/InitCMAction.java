/*
 * Handles an InitCMEvent by initializing CMHelper with the application, then registering a new
 * InitCMHandler that holds this action and the main thread's looper.
 */
package com.belderix.iyd.iydaction.bookCity;

import android.content.Context;
import android.os.Looper;

import com.belderix.iydcore.event.cm.InitCMEvent;
import com.belderix.iydtools.app.BaseAction;
import com.belderix.iydtools.cm.CMHelper;

public class InitCMAction extends BaseAction {

    public InitCMAction(Context context) {
        super(context);
    }


    public void onEventBackgroundThread(InitCMEvent event) {
        CMHelper.init(mIydApp);
        CMHelper.setHandler(new InitCMHandler(this, Looper.getMainLooper()));
    }
}
