/*
 * Package-private holder for one count, preparing_for_shipment.
 */
package com.sh.wcc.rest.model.checkout;

class ItemStatusCount {
    public int preparing_for_shipment;
}
