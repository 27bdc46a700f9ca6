// Stands in for xUtils 2's HttpRequest: a small local replacement with only the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
