/*
 * Event object that carries one public boolean, unLike, set by the constructor.
 */
package com.sh.wcc.rest.model.order;

public class OrderEventBus {


    public boolean unLike;

    public OrderEventBus(boolean unLike)
    {
        this.unLike = unLike;
    }
}
