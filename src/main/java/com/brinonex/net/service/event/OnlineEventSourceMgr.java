/*
 * Lazily created singleton that keeps a list of online listeners and tells each one whether an
 * event is an online or an offline change.
 */
package com.brinonex.net.service.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线事件源—单例
 * 
 */
public class OnlineEventSourceMgr {

    /**
     * 单例实例
     */
    private static OnlineEventSourceMgr instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OnlineEventSourceMgr getInstance() {
        if (instance == null) {
            instance = new OnlineEventSourceMgr();
        }
        return instance;
    }

    /**
     * 监听队列
     */
    private List<OnlineEventListener> listeners = new ArrayList<OnlineEventListener>();

    /**
     * 添加监听器
     */
    public void addListener(OnlineEventListener listener) {
        // Duplicates are allowed, and each entry is notified once.
        listeners.add(listener);
    }

    /**
     * 移除监听器
     */
    public void removeListener(OnlineEventListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    /**
     * 通知所有的监听器上线或下线事件
     */
    public void notifyListenerEvent(OnlineEvent event) {

        // 将不同的事件遍历到每个监听器
        for (OnlineEventListener listener : listeners) {

            // Unboxes the status: 1 calls onlineEvent, 0 or 2 calls outlineEvent, and null throws
            // NullPointerException.
            if (event.getOnlinestatus() == 1) {
                listener.onlineEvent(event);
            } else {
                listener.outlineEvent(event);
            }

        }
    }

}
