// Stand-in for the obletec reading SDK's service interface: what a client bound to MainService (action = this class's name) calls.
package com.obletec.sdk.httpservice.aidl;

import com.obletec.sdk.entity.request.ServiceRequest;

public interface RemoteService {
    void handleRequest(ServiceRequest request, ResultCallback callback);
}
