/*
 * Shipment tracking for an order. It gives the carrier, track numbers, delivery status, weight and
 * quantity as strings, plus a list of Track steps in descriptions.
 */
package com.sh.wcc.rest.model.order;

import java.util.List;

public class TrackingResponse {

    public String weight;
    public String number;
    public String carrier_code;
    public String entity_id;
    public String title;
    public String parent_id;
    public String updated_at;
    public String qty;
    public String created_at;
    public String track_number;
    public String order_id;
    public String delivery_status;
    public String delivery_status_name;

    public List<Track> descriptions;

    /**
     * Track is a non-static inner class, so constructing one directly requires an enclosing
     * TrackingResponse instance.
     */
    public class Track
    {
        public String Waybill_No;
        public String Upload_Time;
        public String ProcessInfo;

    }
}
