/*
 * Return tracking data: the returned items, shipment numbers, and the order and order item ids.
 */
package com.sh.wcc.rest.model.order;

import java.util.List;

public class RmaTrackingResponse {

    public List<RmaItem> items;

    public List<ShipSnItem> ship;

    public String order_id;

    public String order_item_id;
}
