/*
 * Lazily created singleton that holds push-message listeners and passes each push event to all of
 * them in the order they were added.
 */
package com.brinonex.net.service.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送事件事件源—单例
 * 
 */
public class PushMsgEventSourceMgr {

    /**
     * 单例实例
     */
    private static PushMsgEventSourceMgr instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PushMsgEventSourceMgr getInstance() {
        if (instance == null) {
            instance = new PushMsgEventSourceMgr();
        }
        return instance;
    }

    /**
     * 监听队列
     */
    private List<PushMsgEventListener> listeners = new ArrayList<PushMsgEventListener>();

    /**
     * 添加监听器
     */
    public void addListener(PushMsgEventListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除监听器
     */
    public void removeListener(PushMsgEventListener listener) {
        // Removes only the first matching entry when a listener was added twice.
        listeners.remove(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    /**
     * 通知所有的监听器推送消息事件
     */
    public void notifyListenerEvent(PushMsgEvent event) {

        // 将事件遍历到每个监听器
        for (PushMsgEventListener listener : listeners) {
            // A listener that adds or removes listeners here causes a
            // ConcurrentModificationException from the list iterator.
            listener.pushmsgEvent(event);
        }
    }

}
