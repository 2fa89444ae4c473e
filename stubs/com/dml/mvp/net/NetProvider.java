// Stands in for the MVP and network base library's NetProvider (com.dml.mvp), which no registry serves.
package com.dml.mvp.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * What XApi asks of the app when it builds the HTTP client of a base URL (see XApi.registerProvider).
 */
public interface NetProvider {
    /** Interceptors added to the client, in order; null for none. */
    Interceptor[] configInterceptors();

    /** Cookie store of the client; null for none. */
    CookieJar configCookie();

    /** Connect timeout in milliseconds; 0 or less keeps XApi's default. */
    long configConnectTimeoutMills();

    /** Read timeout in milliseconds; 0 or less keeps XApi's default. */
    long configReadTimeoutMills();

    /** True logs every request and response. */
    boolean configLogEnable();

    /** Lets the app set its own TLS settings on the builder. */
    void configHttps(OkHttpClient.Builder builder);

    /** Hook around every request; null for none. */
    RequestHandler configHandler();
}
