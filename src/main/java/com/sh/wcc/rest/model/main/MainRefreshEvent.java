/*
 * Event object that holds one login flag, set only by the constructor.
 */
package com.sh.wcc.rest.model.main;

public class MainRefreshEvent {

    private boolean isLogin;

    public MainRefreshEvent(boolean isLogin)
    {
        this.isLogin = isLogin;
    }
}
