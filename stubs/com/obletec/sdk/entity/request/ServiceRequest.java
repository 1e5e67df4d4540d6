// Stand-in for the obletec reading SDK's request entity of its HTTP service: one SDK action and its parameters.
package com.obletec.sdk.entity.request;

import java.util.HashMap;
import java.util.Map;

public class ServiceRequest {
    public final String action;
    public final Map<String, String> params = new HashMap<String, String>();

    public ServiceRequest(String action) {
        this.action = action;
    }
}
