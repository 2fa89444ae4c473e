/*
 * Holds a title and a name, an int method_id and a String reason_id.
 */
package com.sh.wcc.rest.model.refund;

public class RefundReasonItem
{
    public String title;
    public String name;
    public int method_id;
    public String reason_id;
}
