// Stands in for the MVP and network base library's RequestHandler (com.dml.mvp), which no registry serves.
package com.dml.mvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hook that a NetProvider may give: XApi runs every request of that client through it.
 */
public interface RequestHandler {
    /** Returns the request to send (the given one or a changed copy). */
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /** Returns the response to hand on (the given one or a changed copy). */
    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
