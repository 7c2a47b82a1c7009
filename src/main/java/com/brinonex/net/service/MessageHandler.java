/*
 * Marks a processor method as the handler for messageClass; it is kept at runtime so the
 * dispatcher can find it through reflection.
 */
package com.brinonex.net.service;

import com.brinonex.net.message.GameMessage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 网络消息处理器
 * 
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface MessageHandler {

    Class<? extends GameMessage> messageClass();

}
