/*
 * Routes incoming messages to handler methods by the message's class name. When the class loads, a
 * single instance scans three fixed processor classes, creates one instance of each, and records
 * every public method marked with MessageHandler against the message class it names. callMethod
 * then looks up each message's runtime class and invokes the recorded method on its processor
 * instance.
 */
package com.brinonex.net.service;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GameMessage;
import com.brinonex.net.message.GameMessageInfo;
import com.brinonex.net.service.dispatch.DispatcherMapping;
import com.brinonex.net.service.processer.ConfirmProcesser;
import com.brinonex.net.service.processer.OutOnlineProcesser;
import com.brinonex.net.service.processer.PushMsgProcesser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 派发网络消息到特定的消息处理函数
 * 
 */
public class DispatchGameMessageService {

    /**
     * Created eagerly, so the scan runs once, when this class is first loaded.
     */
    private static DispatchGameMessageService instance = new DispatchGameMessageService();

    /**
     * Keyed by fully qualified message class name; each value pairs a processor instance with its
     * handler method.
     */
    private Map<String, DispatcherMapping> dispatcherMappingMap = new HashMap<String, DispatcherMapping>();

    private DispatchGameMessageService() {
        // 扫描游戏网络消息
        scanGameMessages(0, "com.brinonex");
    }

    public static DispatchGameMessageService getInstance() {
        return instance;
    }

    public void scanGameMessages(int moduleId, String basePackage) {

        Set<Class> classes = new HashSet<Class>();

        // 全局通用响应处理: 确认消息、下线通知、推送消息
        classes.add(ConfirmProcesser.class);
        classes.add(OutOnlineProcesser.class);
        classes.add(PushMsgProcesser.class);

        for (Class clazz : classes) {
            Object processor = null;
            try {
                // 实例化类
                processor = clazz.newInstance();
            } catch (Exception e) {
                String message = "实例化响应处理类出错,messageId:" + moduleId + ", class:" + clazz.getName();
                throw new IllegalArgumentException(message);
            }
            Method[] methods = clazz.getMethods();
            for (Method method : methods) {
                MessageHandler messageHandlerAnnotation = method.getAnnotation(MessageHandler.class);
                if (messageHandlerAnnotation != null) {
                    Class<?> messageClass = messageHandlerAnnotation.messageClass();
                    GameMessageInfo messageAnnotation =
                            messageClass.getAnnotation(GameMessageInfo.class);
                    // A moduleId of 0 keeps every handler; any other value keeps only message
                    // classes whose GameMessageInfo moduleId matches, so unannotated message
                    // classes are skipped.
                    if (moduleId == 0 || (messageAnnotation != null && messageAnnotation.moduleId() == moduleId)) {
                        DispatcherMapping dispatcherMapping = new DispatcherMapping(processor, method);
                        // A second handler for the same message replaces the first, and HashSet
                        // iteration order decides which one remains.
                        dispatcherMappingMap.put(messageClass.getName(), dispatcherMapping);
                    }
                }
            }
        }
    }

    /**
     * 调用派发到的方法
     * 
     * @param message
     * @param channelContext
     */
    public void callMethod(GameMessage message, ChannelContext channelContext, GameClientConfig config) {
        String key = message.getClass().getName();
        DispatcherMapping mapping = dispatcherMappingMap.get(key);
        // Unregistered classes, including subclasses of registered ones, are silently ignored.
        if (mapping != null) {
            try {
                // Handlers must take the message, ChannelContext and GameClientConfig in that
                // order; errors, including those thrown inside the handler, are printed and not
                // rethrown.
                mapping.getTargetMethod().invoke(mapping.getTargetObj(), message, channelContext, config);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
