/*
 * Gives messages JSON bodies, converted with one shared Gson instance. Request classes start with
 * an empty body object. Response bodies are filled only when read is called with non-empty bytes.
 */
package com.brinonex.net.message;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * 消息体为 JSON 的消息; 请求消息创建时带一个空消息体, 响应消息的消息体由 read 填入
 */
public abstract class AbstractJsonGameMessage<T> extends AbstractGameMessage {

    private static final Gson GSON = new Gson();

    private T bodyObj;

    public AbstractJsonGameMessage() {
        GameMessageInfo info = getClass().getAnnotation(GameMessageInfo.class);
        Class<T> clazz = getBodyObjClass();
        // Only REQUEST classes with a body class get an empty instance. Responses keep bodyObj
        // null, so their body() returns null until something is read.
        if (clazz != null && info != null && info.messageType() == EnumMesasageType.REQUEST) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure is rethrown
                // as IllegalArgumentException.
                bodyObj = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    protected abstract Class<T> getBodyObjClass();

    @Override
    protected void decode(byte[] body) {
        // With no body class, as in OutOnlineMsgRespone, the bytes are ignored and bodyObj stays
        // null.
        if (getBodyObjClass() != null) {
            bodyObj = GSON.fromJson(new String(body, StandardCharsets.UTF_8), getBodyObjClass());
        }
    }

    @Override
    protected byte[] encode() {
        // Gson leaves out null fields by default, so a ConfirmMesgRequest whose token was never
        // set encodes as {}.
        return GSON.toJson(bodyObj).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected boolean isBodyMsgNull() {
        return bodyObj == null;
    }

    public T getBodyObj() {
        return bodyObj;
    }

    public void setBodyObj(T bodyObj) {
        this.bodyObj = bodyObj;
    }
}
