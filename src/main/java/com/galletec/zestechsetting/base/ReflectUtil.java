/*
 * Finds methods by name and parameter types through reflection and calls them, including
 * non-public ones, on an instance or statically. The lookup tries the class's declared methods
 * first, then its public methods, then recurses up the superclass chain.
 */
package com.galletec.zestechsetting.base;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Method getMethod(Class clazz, String methodName, Class[] classes) throws Exception {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            try {
                method = clazz.getMethod(methodName, classes);
            } catch (NoSuchMethodException e2) {
                // Once the chain runs past its root, the search ends with null. The invoke methods
                // then fail on the null method, and their catch wraps that failure in a
                // RuntimeException.
                if (clazz.getSuperclass() == null) {
                    return null;
                }
                method = getMethod(clazz.getSuperclass(), methodName, classes);
            }
        }
        return method;
    }

    public static Object invoke(Object object, String method) {
        return invoke(object, method, new Class[0], new Object[0]);
    }

    public static Object invoke(Object object, String method, Class[] classes) {
        return invoke(object, method, classes, new Object[0]);
    }

    public static Object invoke(Object object, String method, Class[] classes, Object[] params) {
        Object result = null;
        try {
            Method m = getMethod(object.getClass(), method, classes);
            // Makes private and protected methods callable. Any failure, including a missing
            // method or an exception thrown by the target, surfaces as an unchecked
            // RuntimeException that wraps the cause.
            m.setAccessible(true);
            result = m.invoke(object, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static Object invokeStatic(Class clazz, String method, Class[] classes, Object[] object) {
        Object result = null;
        try {
            Method m = getMethod(clazz, method, classes);
            m.setAccessible(true);
            // Passing a null receiver makes this a static call.
            result = m.invoke(null, object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
