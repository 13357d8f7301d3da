/*
 * Stand-in for the Mostone SDK's JSON-to-bean helper (the SDK is not served). fromJson builds the
 * bean with its no-argument constructor and sets each non-static declared field whose name is a
 * non-null key of the JSON (String, int, long, double, boolean, or any assignable value). It
 * returns null if the bean can't be built or a value doesn't fit its field.
 */
package com.obnetra.open.sdk.util;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonUtils {
    public static Object fromJson(JSONObject json, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || json.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(bean, json.getString(name));
                } else if (t == int.class || t == Integer.class) {
                    field.set(bean, json.getInt(name));
                } else if (t == long.class || t == Long.class) {
                    field.set(bean, json.getLong(name));
                } else if (t == double.class || t == Double.class) {
                    field.set(bean, json.getDouble(name));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(bean, json.getBoolean(name));
                } else {
                    field.set(bean, json.get(name));
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
