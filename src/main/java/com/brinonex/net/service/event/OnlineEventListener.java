/*
 * Callback pair for when a peer comes online and when it goes offline.
 */
package com.brinonex.net.service.event;

import java.util.EventListener;

/**
 * 上线/下线监听器
 */
public interface OnlineEventListener extends EventListener {

    void onlineEvent(OnlineEvent event);

    void outlineEvent(OnlineEvent event);
}
