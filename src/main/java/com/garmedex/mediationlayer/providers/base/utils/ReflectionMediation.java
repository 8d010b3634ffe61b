/*
 * Static reflection helpers that create an object from a class name, test whether a class can be
 * loaded, and read a declared field from an object, including a private one.
 */
package com.garmedex.mediationlayer.providers.base.utils;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class ReflectionMediation {
    private ReflectionMediation() {
    }

    public static Object newInstance(@NonNull String className) throws ClassCastException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class<?> aClass = Class.forName(className);
        // The class needs an accessible no-argument constructor, and the result is untyped, so
        // callers have to cast it.
        return aClass.newInstance();
    }

    static boolean checkForClass(@NonNull String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static Object getImp(Object object, String className, String fieldName) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            Field f = Class.forName(className).getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(object);
        } catch (Exception e) {
            // Any failure, such as a missing class or field, returns a new plain Object rather
            // than null, so callers must check the type before using the value.
            return new Object();
        }
    }

    public static Object getImp(Object object, Class classObject, String fieldName) {
        try {
            Field f = classObject.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(object);
        } catch (Exception e) {
            return new Object();
        }
    }


}
