/*
 * A cancel reason entry holding two id and name pairs, one prefixed cancel_reason_ and one
 * prefixed reason_, which are kept side by side.
 */
package com.sh.wcc.rest.model.order;

public class CancelReasonItem {
    
    public int cancel_reason_id;
    public String cancel_reason_name;

    public  int reason_id;

    public String reason_name;


}
