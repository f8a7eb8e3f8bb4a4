// Stand-in for the MyDroidLib library (com.hadoopz.MyDroidLib, not served here): fills JSON beans by reflection.
package com.hadoopz.MyDroidLib.util.json;

import com.mycomm.IProtocol.json.JSONField;
import com.mycomm.IProtocol.log.UniversalLogSupporter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the {@link JSONField} fields of a bean (and of its superclasses) from the entries of the
 * same names; fields without an entry keep their values.
 */
public final class DroidJsonHandler {

    private DroidJsonHandler() {
    }

    /**
     * Fills the bean from a JSON object.
     *
     * @throws JSONException when a value can't be turned into its field's type
     * @throws IllegalArgumentException when a number field gets text that is not a number
     */
    public static void ReadJson(Object target, JSONObject source, UniversalLogSupporter log)
            throws JSONException, IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (isJsonField(field) && source.has(field.getName()) && !source.isNull(field.getName())) {
                    set(target, field, source.get(field.getName()), log);
                }
            }
        }
    }

    /**
     * Fills the bean from a map (for example the parameters of a redirect URL).
     *
     * @throws JSONException when a value can't be turned into its field's type
     * @throws IllegalArgumentException when a number field gets text that is not a number
     */
    public static void ReadMap(Object target, Map source, UniversalLogSupporter log)
            throws JSONException, IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (isJsonField(field) && source.get(field.getName()) != null) {
                    set(target, field, source.get(field.getName()), log);
                }
            }
        }
    }

    private static boolean isJsonField(Field field) {
        int modifiers = field.getModifiers();
        return field.isAnnotationPresent(JSONField.class) && !Modifier.isStatic(modifiers)
                && !Modifier.isFinal(modifiers);
    }

    private static void set(Object target, Field field, Object value, UniversalLogSupporter log)
            throws JSONException, IllegalAccessException {
        Class<?> type = field.getType();
        String text = value.toString().trim();
        field.setAccessible(true);
        if (type == String.class) {
            field.set(target, value.toString());
        } else if (type == long.class || type == Long.class) {
            field.set(target, value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text));
        } else if (type == int.class || type == Integer.class) {
            field.set(target, value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text));
        } else if (type == double.class || type == Double.class) {
            field.set(target, value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text));
        } else if (type == float.class || type == Float.class) {
            field.set(target, value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, value instanceof Boolean ? (Boolean) value : Boolean.valueOf(text));
        } else if (type.isInstance(value)) {
            field.set(target, value);
        } else {
            throw new JSONException("can't put " + value.getClass().getSimpleName() + " into field "
                    + field.getName() + " of type " + type.getSimpleName());
        }
        if (log != null) {
            log.v(DroidJsonHandler.class.getSimpleName(), "filled field " + field.getName());
        }
    }
}
