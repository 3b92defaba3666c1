// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only the HttpMethod enum the app names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
