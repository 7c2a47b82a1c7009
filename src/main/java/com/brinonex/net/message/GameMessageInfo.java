package com.brinonex.net.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 游戏消息信息
 * 
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface GameMessageInfo {

    /* 消息id */
    int messageId();

    /* 模块id */
    int moduleId();

    /* 消息类型 */
    EnumMesasageType messageType();

}
