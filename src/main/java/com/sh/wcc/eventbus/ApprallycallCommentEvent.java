/*
 * Carries an optional message string; the no-argument constructor leaves it null.
 */
package com.sh.wcc.eventbus;

public class ApprallycallCommentEvent {

    private String mMsg;

    public ApprallycallCommentEvent(){}


    public ApprallycallCommentEvent(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg(){
        return mMsg;
    }
}
