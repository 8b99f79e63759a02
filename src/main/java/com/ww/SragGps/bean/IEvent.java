package com.ww.SragGps.bean;

import java.util.List;
import java.util.Map;

/**
 * An event on the bus: a type and a map of values. The typed getters read a value by key and
 * give null, 0 or false when the key is missing.
 */
public class IEvent {

    private int type;
    private Map<String, ?> map;

    public IEvent(int type, Map<String, ?> map) {
        this.type = type;
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public Map<String, ?> getMap() {
        return map;
    }

    private Object get(String key) {
        return map == null ? null : map.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        Object value = get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString());
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(value.toString());
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.parseBoolean(value.toString());
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        return (T) get(key);
    }

    /** The list put under key itself, so changes to it are seen by whoever holds it. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, Class<T> clazz) {
        return (List<T>) get(key);
    }
}
