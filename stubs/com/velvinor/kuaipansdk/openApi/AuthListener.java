// Stand-in for the Kuaipan SDK's sign-in callback: onComplete once the access token is kept, onError with the HTTP status (or -1 when no answer came).
package com.velvinor.kuaipansdk.openApi;

public interface AuthListener {
    void onComplete();

    void onError(int errorValue);
}
