/*
 * A shipping name and number pair that is Serializable and has an explicit no-argument
 * constructor.
 */
package com.sh.wcc.rest.model.order;

import java.io.Serializable;

public class ShipSnItem implements Serializable{

    public ShipSnItem() {
    }

    public String ship_name;
    public String ship_sn;
}
