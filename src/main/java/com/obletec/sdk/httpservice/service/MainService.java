/*
 * An Android service that serves the SDK's remote interface. A bind whose action is the
 * RemoteService class name gets a binder. The binder passes every request and its result callback
 * to the ServiceRegistry singleton. Creating the service runs the service, SDK and helper
 * initializers in order. Destroying it releases the helper and then ends the whole process with
 * signals.
 */
package com.obletec.sdk.httpservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;

import com.obletec.sdk.init.SdkInitializer;
import com.obletec.sdk.entity.request.ServiceRequest;
import com.obletec.sdk.log.SdkLogger;
import com.obletec.sdk.httpservice.aidl.RemoteService;
import com.obletec.sdk.httpservice.aidl.ResultCallback;
import com.obletec.sdk.httpservice.core.ServiceInitializer;
import com.obletec.sdk.httpservice.core.ServiceRegistry;
import com.obletec.sdk.httpservice.helper.ServiceHelper;

public class MainService extends Service
{
    private class ServiceBinder extends Binder implements RemoteService
    {
        @Override
        public void handleRequest(ServiceRequest request,
                final ResultCallback callback)
        {
            // The binder does no work itself; all routing is done by the registry.
            ServiceRegistry.getInstance().dispatch(request, callback);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        SdkLogger.d("MainService", "MainService onBind: " + intent.getAction());

        // Any other action returns null, so that bind gets no interface.
        if (RemoteService.class.getName().equals(intent.getAction()))
        { return new ServiceBinder(); }

        return null;
    }

    @Override
    public void onCreate()
    {
        // The service initializer runs first, before the logger and the other initializers are
        // used.
        ServiceInitializer.init(this);
        SdkLogger.d("MainService", "MainService onCreate");
        SdkLogger.trace(this.getClass(), "Enter");
        SdkInitializer.init(this);
        ServiceHelper.init(this);
    }

    @Override
    public void onDestroy()
    {
        ServiceHelper.release();
        SdkLogger.d("MainService", "MainService onDestroy");
        // Sends SIGNAL_QUIT and then SIGNAL_KILL to this process. SIGNAL_KILL ends the process and
        // cannot be caught.
        Process.sendSignal(Process.myPid(), Process.SIGNAL_QUIT);
        Process.sendSignal(Process.myPid(), Process.SIGNAL_KILL);
        SdkLogger.trace(this.getClass(), "after ondestroy");
    }
}
