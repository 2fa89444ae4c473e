/*
 * Carries an unLike flag set at construction; follow_id stays zero until it is assigned.
 */
package com.sh.wcc.rest.model.buyer;

public class BuyerEventBus {
    public boolean unLike;
    public int follow_id;

    public BuyerEventBus(boolean unLike) {
        this.unLike = unLike;
    }
}
