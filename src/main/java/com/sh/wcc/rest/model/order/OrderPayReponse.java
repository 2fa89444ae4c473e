/*
 * Payment response holding a single string, orderString, with no further structure here.
 */
package com.sh.wcc.rest.model.order;

public class OrderPayReponse {

    public String orderString;
}
