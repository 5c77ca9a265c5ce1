package com.zenbefen.android.util;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static Class<?> getClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Calls the static method of that name and parameter types. Gives its result, or null when
     * the class or method is missing or the call fails.
     */
    public static Object invoke(String className, String methodName, Class[] paramTypes, Object... args) {
        try {
            Method method = getClass(className).getMethod(methodName, paramTypes);
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", className + "." + methodName + ": " + e);
            return null;
        }
    }
}
