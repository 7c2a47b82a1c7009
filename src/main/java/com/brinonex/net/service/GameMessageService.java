/*
 * Maps message ids to response classes and builds a fresh response object for an id. The single
 * shared instance reads each listed class's GameMessageInfo annotation once, at construction, to
 * fill the map. After that, getResponseInstanceByMessageId looks up the class and instantiates it
 * through its no-argument constructor.
 */
package com.brinonex.net.service;

import com.brinonex.net.message.GameMessage;
import com.brinonex.net.message.GameMessageInfo;
import com.brinonex.net.message.respone.ConfirmMsgResponse;
import com.brinonex.net.message.respone.FirstMsgResponse;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;
import com.brinonex.net.message.respone.OutOnlineMsgRespone;
import com.brinonex.net.message.respone.PushMsgRespone;

import java.util.HashMap;
import java.util.Map;

/**
 * 按消息id创建响应消息
 */
public class GameMessageService {

    private static GameMessageService instance = new GameMessageService();

    /**
     * Keyed by the annotation's messageId, so if two listed classes share an id, only the one
     * listed later stays in the map.
     */
    private Map<Integer, Class<? extends GameMessage>> responseClassMap = new HashMap<Integer, Class<? extends GameMessage>>();

    private GameMessageService() {
        // 不扫描包, 响应消息类在此列出
        Class<?>[] classes = {ConfirmMsgResponse.class, HeartbeatMsgResponse.class, PushMsgRespone.class,
                OutOnlineMsgRespone.class, FirstMsgResponse.class};
        for (Class<?> clazz : classes) {
            GameMessageInfo info = clazz.getAnnotation(GameMessageInfo.class);
            responseClassMap.put(info.messageId(), clazz.asSubclass(GameMessage.class));
        }
    }

    public static GameMessageService getInstance() {
        return instance;
    }

    /**
     * Every call returns a new object, and both an unknown id and a failed instantiation surface
     * as IllegalArgumentException.
     */
    public GameMessage getResponseInstanceByMessageId(int messageId) {
        Class<? extends GameMessage> clazz = responseClassMap.get(messageId);
        if (clazz == null) {
            throw new IllegalArgumentException("no response message for messageId " + messageId);
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
