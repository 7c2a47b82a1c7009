/*
 * Pairs a handler object with the reflective Method to call on it, so that a dispatcher can later
 * invoke that method on that object.
 */
package com.brinonex.net.service.dispatch;

import java.lang.reflect.Method;

/**
 * 消息处理对象和处理方法
 */
public class DispatcherMapping {
    private Object targetObj;
    private Method targetMethod;

    public DispatcherMapping(Object targetObj, Method targetMethod) {
        this.targetObj = targetObj;
        this.targetMethod = targetMethod;
    }

    public Object getTargetObj() {
        return targetObj;
    }

    public Method getTargetMethod() {
        return targetMethod;
    }
}
