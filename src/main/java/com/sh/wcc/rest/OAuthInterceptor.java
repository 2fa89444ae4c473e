/*
 * Adds a fixed set of headers to every outgoing OkHttp request: Authorization, Accept, Connection,
 * DeviceId, MultipleDevicesAuth and MagentoUid. The authorization, user id and device id values
 * are set once, when the interceptor is constructed. header() replaces any existing header of the
 * same name, and in OkHttp a null value makes it throw.
 */
package com.sh.wcc.rest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuthInterceptor implements Interceptor {

    private String MagentoUid;
    private String authorization;
    private String deviceid;

    public OAuthInterceptor(String authorization, String MagentoUid, String deviceid) {
        this.authorization = authorization;
        this.MagentoUid = MagentoUid;
        this.deviceid = deviceid;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .header("Authorization", authorization)
                .header("Accept", "*/*")
                .header("Connection", "close")
                .header("DeviceId", deviceid)
                .header("MultipleDevicesAuth", "true")
                .header("MagentoUid", MagentoUid)
                .method(original.method(), original.body());


        Request request = requestBuilder.build();
        // The response is copied through newBuilder with nothing changed, so callers get the same
        // status, headers and body.
        return chain.proceed(request).newBuilder().build();
    }
}
