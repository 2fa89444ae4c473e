/*
 * Request body that holds only the chosen cancel reason id, as an int.
 */
package com.sh.wcc.rest.model.order;

public class CancelOrderRequest {

    public int cancel_reason_id;

}
