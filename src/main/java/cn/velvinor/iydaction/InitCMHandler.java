package cn.velvinor.iydaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydtools.obletec.CmReaderUtils;

/**
 * The SDK login's answer (what 0 signed in, 1 not; obj the SDK code). A login refused because the
 * SDK was not set up yet (90013) is tried once more after setting it up.
 */
public class InitCMHandler extends Handler {
    private final InitCMAction action;
    private boolean retried;

    public InitCMHandler(InitCMAction action, Looper looper) {
        super(looper);
        this.action = action;
    }

    @Override
    public void handleMessage(Message msg) {
        CMLog.printLog("InitCMHandler what=" + msg.what + " code=" + msg.obj);
        if (msg.what != 0 && "90013".equals(msg.obj) && !retried) {
            retried = true;
            CmReaderUtils.init(action.mIydApp);
            CmReaderUtils.requestLogin(this);
        }
    }
}
