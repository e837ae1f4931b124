package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's DataSnapshot: a node's key and its value as it was when read.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** A bean is filled by its public fields from the node's children of the same names. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) return valueType.cast(value);
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                Object fieldValue = ((Map<?, ?>) value).get(field.getName());
                if (!Modifier.isStatic(field.getModifiers()) && fieldValue != null) {
                    // Values are set unconverted, unlike Firebase, which turns a stored Long into
                    // an int field.
                    field.set(bean, fieldValue);
                }
            }
            return bean;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Can't convert to " + valueType.getName(), e);
        }
    }
}
