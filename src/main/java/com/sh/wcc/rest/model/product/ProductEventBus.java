/*
 * Event object carrying one flag that tells whether a product was unliked.
 */
package com.sh.wcc.rest.model.product;

public class ProductEventBus {
    public boolean unLike;

    public ProductEventBus(boolean unLike) {
        this.unLike = unLike;
    }
}
