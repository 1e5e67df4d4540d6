package com.belderix.iydtools.app;

import com.belderix.iydtools.net.ResponseHandler;

import java.util.Map;

/**
 * The HTTP client under the name the ad action asks for it by (IydBaseApplication.getRequestFactory):
 * sendRequest POSTs params as a form (GET when params is null), see IydHttpClient.request.
 */
public interface RequestFactory {

    void sendRequest(String url, Class<?> owner, String tag, Map<String, String> params, ResponseHandler handler);
}
