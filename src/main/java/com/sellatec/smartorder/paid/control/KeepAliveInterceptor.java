/*
 * Request interceptor that adds a Connection: Keep-Alive header to each HTTP request it processes,
 * asking for the connection to stay open for reuse; it also holds the ClientOwner given at
 * construction.
 */
package com.sellatec.smartorder.paid.control;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class KeepAliveInterceptor implements HttpRequestInterceptor {
    final RequestSender.ClientOwner owner;
    KeepAliveInterceptor(RequestSender.ClientOwner clientOwner) {
        this.owner = clientOwner;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        request.addHeader("Connection", "Keep-Alive");
    }
}
