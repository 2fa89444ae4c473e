/*
 * Carries an error code and a message. The constants name code categories as plain strings, so
 * codes are compared by string value.
 */
package com.sh.wcc.rest.model;

public class RestError {
    public static final String ETC = "ETC";
    public static final String NETWORK = "NETWORK";
    public static final String NOT_FOUNND = "NOT_FOUNND";
    public static final String FORBIDDEN = "FORBIDDEN";
    public static final String UNAUTHORIZED = "UNAUTHORIZED";

    public String code;
    public String message;

    public RestError() {
    }

    /**
     * Sets only the message; code stays null until it is assigned.
     */
    public RestError(String aMessage) {
        this.message = aMessage;
    }
}
