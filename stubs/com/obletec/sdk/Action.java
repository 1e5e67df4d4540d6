// Stand-in for the obletec reading SDK's action list: the SDK calls that the app runs through ObleTec.execute.
package com.obletec.sdk;

public enum Action {
    /** Registers the app's user with the SDK server and stores the access token it answers. */
    access_token
}
