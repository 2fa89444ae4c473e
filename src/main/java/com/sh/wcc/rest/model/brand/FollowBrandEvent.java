/*
 * Event object carrying a follow flag set at construction.
 */
package com.sh.wcc.rest.model.brand;

public class FollowBrandEvent {
    public boolean isFollow;

    public FollowBrandEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
