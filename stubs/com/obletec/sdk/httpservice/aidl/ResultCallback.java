// Stand-in for the obletec reading SDK's service callback: gets the SDK server's answer (JSON text) of one request.
package com.obletec.sdk.httpservice.aidl;

public interface ResultCallback {
    void onResult(String answer);
}
