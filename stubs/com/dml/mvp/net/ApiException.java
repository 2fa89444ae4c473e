// Stands in for the MVP and network base library's ApiException (com.dml.mvp), which no registry serves.
package com.dml.mvp.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.EOFException;
import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed request as the screens read it: a code and a message to show.
 * Codes: "-1" no data (the one-argument constructor, used by screens for an empty result),
 * "NETWORK" the server could not be reached or did not answer in time, "PARSE" the answer was not
 * what the app reads, "ETC" anything else; for an HTTP error status the "code" of the server's
 * JSON error body, else the status number (e.g. "404").
 */
public class ApiException extends Exception {
    public static final String NO_DATA = "-1";
    public static final String NETWORK = "NETWORK";
    public static final String PARSE = "PARSE";
    public static final String ETC = "ETC";

    private final String code;

    public ApiException(String message) {
        this(NO_DATA, message);
    }

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Turns any failure of a request into an ApiException.
     */
    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return fromHttp((HttpException) e);
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof EOFException || e instanceof JSONException) {
            return new ApiException(PARSE, "数据解析错误", e);
        }
        if (e instanceof IOException) {
            return new ApiException(NETWORK, "网络连接失败，请检查网络", e);
        }
        return new ApiException(ETC, "未知错误", e);
    }

    /** Reads {"code": ..., "message": ...} from the error body where the server sent one. */
    private static ApiException fromHttp(HttpException e) {
        String code = String.valueOf(e.code());
        String message = null;
        try {
            String body = e.response() == null || e.response().errorBody() == null
                    ? null : e.response().errorBody().string();
            if (body != null && body.trim().startsWith("{")) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                code = text(json.get("code"), code);
                message = text(json.get("message"), null);
            }
        } catch (Exception ignored) {
            // not a JSON error body: keep the HTTP status
        }
        if (message == null || message.isEmpty()) {
            message = "服务器错误（" + e.code() + "）";
        }
        return new ApiException(code, message, e);
    }

    private static String text(JsonElement element, String fallback) {
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return fallback;
        }
        return element.getAsString();
    }
}
