/*
 * Event object that carries one boolean flag, set only through the constructor.
 */
package com.sh.wcc.rest.model.main;

/**
 * 首页事件通知类
 */
public class MainEventBus {

    private boolean isCheck;

    public MainEventBus(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
