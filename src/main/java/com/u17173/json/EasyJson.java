/*
 * Converts between JSON text and model objects by reflection over declared fields, walking from
 * the model class up to, but not including, Object. toModel parses the text and builds the model
 * through its no-arg constructor, then fills each eligible field through toValue. toValue picks a
 * conversion from the field's generic type and recurses for lists, maps, arrays and nested models.
 * A type variable met anywhere in that walk is read as dataCls, so one wrapper class can carry
 * different payloads. toJson runs the reverse path through toJsonValue. Both public paths wrap
 * JSON, reflection and runtime failures in ModelConvertException.
 */
package com.u17173.json;

import com.u17173.json.exception.ModelConvertException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps JSON text to models and back by their fields: the key is the field's {@link JsonProperty}
 * value, else its name; keys missing from the JSON leave the field's default.
 */
public final class EasyJson {

    private EasyJson() {
    }

    public static <T> T toModel(String json, Class<T> cls) throws ModelConvertException {
        return toModel(json, cls, null);
    }

    /**
     * Reads a wrapper model whose generic field (such as {@code Result<T>.data}) is of dataCls;
     * with dataCls null the generic field keeps the raw JSON value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toModel(String json, Class wrapperCls, Class dataCls) throws ModelConvertException {
        // Only a top-level JSON object is accepted: array or scalar text fails here with
        // JSONException and is wrapped.
        try {
            return (T) toObject(new JSONObject(json), wrapperCls, dataCls);
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            throw new ModelConvertException(e);
        }
    }

    public static String toJson(Object object) throws ModelConvertException {
        try {
            // String.valueOf prints the JSON form of objects and arrays, but a plain String passes
            // through unquoted: toJson("abc") gives abc, and null gives null.
            return String.valueOf(toJsonValue(object));
        } catch (JSONException | IllegalAccessException | RuntimeException e) {
            throw new ModelConvertException(e);
        }
    }

    private static Object toObject(JSONObject json, Class<?> cls, Class<?> dataCls) throws JSONException, ReflectiveOperationException {
        // Requires a no-arg constructor; a non-static inner class has none and fails with
        // NoSuchMethodException.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object model = constructor.newInstance();
        // Subclass fields are filled first, then each superclass's; fields with the same key in
        // both get the same value.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // A missing key or a JSON null leaves the field at whatever the constructor set,
                // e.g. a field initialised to 5 stays 5 for {"x":null}.
                if (skip(field) || !json.has(keyOf(field)) || json.isNull(keyOf(field))) {
                    continue;
                }
                field.setAccessible(true);
                field.set(model, toValue(json.get(keyOf(field)), field.getGenericType(), dataCls));
            }
        }
        return model;
    }

    private static Object toValue(Object value, Type type, Class<?> dataCls) throws JSONException, ReflectiveOperationException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Any field typed as a type variable, List<T> elements included, becomes dataCls; e.g.
        // toModel(json, Result.class, Update.class) builds data as an Update. The recursion passes
        // null, so type variables inside that Update keep their raw values.
        if (type instanceof TypeVariable) {
            return dataCls == null ? value : toValue(value, dataCls, null);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            // Covers List types and the bare Collection type; the result is always an ArrayList,
            // and a value that is not an array fails the cast below.
            if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(toValue(array.get(i), arguments[0], dataCls));
                }
                return list;
            }
            // Keys stay strings and only the value type argument is used; the result is always a
            // HashMap, so the field must accept one.
            if (Map.class.isAssignableFrom(raw)) {
                JSONObject object = (JSONObject) value;
                Map<String, Object> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, toValue(object.get(key), arguments[1], dataCls));
                }
                return map;
            }
            // Any other generic class is converted as its raw class with the same dataCls, so its
            // type arguments are ignored.
            return toValue(value, raw, dataCls);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == String.class) {
            return String.valueOf(value);
        } else if (cls == int.class || cls == Integer.class) {
            // Numbers are narrowed and text is parsed: 3.9 gives 3, "42" gives 42, "4.2" throws
            // NumberFormatException, and 4294967297 (2^32 + 1) wraps to 1.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (cls == long.class || cls == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (cls == double.class || cls == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        } else if (cls == float.class || cls == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        } else if (cls == boolean.class || cls == Boolean.class) {
            // Text other than "true" in any letter case gives false, including the number 1.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (cls.isArray()) {
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(cls.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, toValue(array.get(i), cls.getComponentType(), dataCls));
            }
            return result;
        } else if (cls == Object.class || cls.isInstance(value)) {
            return value;
        }
        // Everything else is treated as a nested model, so its JSON value must be an object.
        return toObject((JSONObject) value, cls, dataCls);
    }

    private static Object toJsonValue(Object object) throws JSONException, IllegalAccessException {
        if (object == null) {
            return JSONObject.NULL;
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean
                || object instanceof JSONObject || object instanceof JSONArray) {
            return object;
        }
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return json;
        }
        if (object instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object item : (Collection<?>) object) {
                json.put(toJsonValue(item));
            }
            return json;
        }
        if (object.getClass().isArray()) {
            JSONArray json = new JSONArray();
            for (int i = 0; i < Array.getLength(object); i++) {
                json.put(toJsonValue(Array.get(object, i)));
            }
            return json;
        }
        JSONObject json = new JSONObject();
        // Subclass fields are written first; a superclass field with the same key then overwrites
        // it.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (skip(field)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    json.put(keyOf(field), toJsonValue(value));
                }
            }
        }
        return json;
    }

    private static boolean skip(Field field) {
        int modifiers = field.getModifiers();
        // Static and transient fields are never read or written; synthetic ones, such as an inner
        // class's outer reference, are skipped too.
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic();
    }

    private static String keyOf(Field field) {
        JsonProperty property = field.getAnnotation(JsonProperty.class);
        return property != null ? property.value() : field.getName();
    }
}
