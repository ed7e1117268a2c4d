package com.sydetec.base.util;

import java.lang.reflect.Method;

/**
 * Calls methods, hidden platform ones included, by class and method name. A failure is logged and
 * gives null.
 */
public final class Reflection {

    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        try {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
