/*
 * Reads public static fields and calls methods by name through reflection. Every helper passes
 * reflection failures on to its caller.
 */
package com.autonavi.aps.amapapi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {
    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class cls = Class.forName(className);
        // getField finds only public fields, including inherited ones. For a static field, the
        // Class passed as the receiver is ignored.
        Field field = cls.getField(fieldName);
        field.setAccessible(true);
        return field.get(cls);
    }

    public static int getStaticInt(String className, String fieldName) throws Exception {
        // Throws ClassCastException unless the field holds an Integer.
        return ((Integer) getStaticField(className, fieldName)).intValue();
    }

    public static Object invokeMethod(Object obj, String methodName, Object... args) throws Exception {
        Class cls = obj.getClass();
        // Parameter types come from the runtime classes of the arguments, with Integer mapped to
        // int. A method declared with Integer, a supertype such as Object or another primitive is
        // therefore not found, and a null argument throws NullPointerException.
        Class[] paramTypes = new Class[args.length];
        int length = args.length;
        for (int i = 0; i < length; i++) {
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        // getDeclaredMethod searches only the object's own class, not its superclasses.
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(obj, args);
    }

    public static int invokeIntMethod(Object obj, String methodName, Object... args) throws Exception {
        Class cls = obj.getClass();
        Class[] paramTypes = new Class[args.length];
        int length = args.length;
        for (int i = 0; i < length; i++) {
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // The method must return an Integer, or the cast throws.
        return ((Integer) declaredMethod.invoke(obj, args)).intValue();
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] paramTypes) throws Exception {
        // The caller gives exact parameter types here, and invoke gets a null receiver because the
        // method is static.
        Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(null, args);
    }
}
