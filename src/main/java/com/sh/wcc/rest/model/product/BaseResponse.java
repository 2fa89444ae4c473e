/*
 * Generic envelope pairing an int status with a payload of type T.
 */
package com.sh.wcc.rest.model.product;

public class BaseResponse<T> {
    public T data;
    public int status;
}
