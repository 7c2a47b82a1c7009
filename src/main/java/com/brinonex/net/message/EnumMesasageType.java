/*
 * Marks a message class as request or response; AbstractJsonGameMessage pre-fills a body only for
 * REQUEST.
 */
package com.brinonex.net.message;

/**
 * 消息类型
 */
public enum EnumMesasageType {
    REQUEST, RESPONSE
}
