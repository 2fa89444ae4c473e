/*
 * Event value carrying one flag, which the only constructor sets.
 */
package com.sh.wcc.rest.model.wordpress;

public class TopicEventBus {

    public boolean unLike;

    public TopicEventBus(boolean unLike){
        this.unLike=unLike;
    }
}
