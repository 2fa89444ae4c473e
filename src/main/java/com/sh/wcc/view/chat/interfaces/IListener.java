/*
 * Callback that receives a broadcast event code together with its payload object.
 */
package com.sh.wcc.view.chat.interfaces;

public interface IListener {
    public void notifyEvent(String code,Object event);
}
