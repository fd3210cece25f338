/*
 * Both public methods find the field through accessible and then get or set it on target.
 */
package com.lordenex.signer.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes a declared field of an object by its name, private ones included.
 */
public class FieldReflector {

    private FieldReflector() {
    }

    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return accessible(target, fieldName).get(target);
    }

    public static void setFieldValue(Object target, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        accessible(target, fieldName).set(target, value);
    }

    private static Field accessible(Object target, String fieldName) throws NoSuchFieldException {
        // getDeclaredField searches only the target's runtime class, not its superclasses, so an
        // inherited field throws NoSuchFieldException; a null target throws NullPointerException.
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
