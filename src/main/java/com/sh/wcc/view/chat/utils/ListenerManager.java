/*
 * Keeps one shared list of IListener observers and passes each broadcast to them in the order they
 * registered. Callers get the shared object through getInstance, then register or unregister
 * listeners. sendBroadCast calls notifyEvent on each listener with the same code and payload.
 */
package com.sh.wcc.view.chat.utils;

import com.sh.wcc.view.chat.interfaces.IListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    /**
     * Copy-on-write list: a broadcast loops over a snapshot, so a listener can unregister inside
     * notifyEvent without breaking the loop in sendBroadCast.
     */
    private List<IListener> iListenerList = new CopyOnWriteArrayList<>();
    public static ListenerManager instance;

    public static ListenerManager getInstance(){
        if(instance == null){
            instance = new ListenerManager();
        }
        return instance;
    }

    /**
     * 注册事件
     *
     * @param event
     */
    public void registerListener(IListener event) {
        //判断集合中是否存在该事件，如果存在，则不重复添加
        if (!iListenerList.contains(event)) {
            iListenerList.add(event);
        }
    }

    /**
     * 取消注册事件
     *
     * @param event
     */
    public void unRegisterListener(IListener event) {
        if (iListenerList.contains(event)) {
            iListenerList.remove(event);
        }
    }

    /**
     * 发送事件通知
     *
     * @param code
     * @param event
     */
    public void sendBroadCast(String code, Object event) {
        for (IListener iListener : iListenerList) {//发送通知给所有的观察者
            iListener.notifyEvent(code,event);
        }
    }
}
