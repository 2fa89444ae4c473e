/*
 * Tracking record with the same fields as TrackInfo plus a waybill number, all strings.
 */
package com.sh.wcc.rest.model.order;

public class TrackingItem {
    public String Waybill_No;
    public String ProcessInfo;
    public String Upload_Time;
}
