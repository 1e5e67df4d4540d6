// Stand-in for the obletec reading SDK's HTTP request kinds.
package com.obletec.sdk.httpservice.protocol.http;

public enum HttpType {
    /** A form-encoded POST to the SDK server. */
    GENERALIZATION_HTTP
}
