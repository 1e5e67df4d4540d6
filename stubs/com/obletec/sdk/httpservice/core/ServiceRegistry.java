// Stand-in for the obletec reading SDK's request dispatcher: runs each request's SDK action against the SDK server on a worker thread and hands the answer to its callback.
package com.obletec.sdk.httpservice.core;

import com.obletec.sdk.entity.request.ServiceRequest;
import com.obletec.sdk.httpservice.aidl.ResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private ExecutorService executor;

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    synchronized void open() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** Stops taking requests; those not run yet are dropped. */
    public synchronized void close() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized void dispatch(final ServiceRequest request, final ResultCallback callback) {
        open();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String answer = com.obletec.sdk.request.common.ServiceRequest.call(request.action, request.params).toString();
                if (callback != null) {
                    callback.onResult(answer);
                }
            }
        });
    }
}
