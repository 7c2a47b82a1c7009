/*
 * Event carrying an online status; the online event source treats status 1 as online and any other
 * value as offline.
 */
package com.brinonex.net.service.event;

import java.util.EventObject;

/**
 * 在线事件
 * 
 */
public class OnlineEvent extends EventObject {

    private Integer onlinestatus;

    public OnlineEvent(Object source) {
        super(source);
    }

    public Integer getOnlinestatus() {
        return onlinestatus;
    }

    public void setOnlinestatus(Integer onlinestatus) {
        this.onlinestatus = onlinestatus;
    }

}
