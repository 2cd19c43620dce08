// Part of the stand-in for Firebase Realtime Database (firebase-database is not served): turns the
// values the app stores (strings, numbers, booleans, maps, lists and plain objects such as
// MessageItem) into the database's tree, and a tree node back into a value of an asked class.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    /** Keys that read as 32-bit integers come first in numeric order, the others after them by string. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11 || (key.length() > 1 && (key.charAt(0) == '0' || key.startsWith("-0")))) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static void checkKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new DatabaseException("Invalid key: empty");
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
    }

    static Map<String, Object> newNode() {
        return new TreeMap<String, Object>(KEY_ORDER);
    }

    /** The tree form of a value: String, Long, Double, Boolean, an unmodifiable key-ordered map, or null. */
    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                String key = (String) e.getKey();
                checkKey(key);
                putChild(node, key, toTree(e.getValue()));
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> items = new ArrayList<Object>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else {
                int n = java.lang.reflect.Array.getLength(value);
                for (int i = 0; i < n; i++) {
                    items.add(java.lang.reflect.Array.get(value, i));
                }
            }
            for (int i = 0; i < items.size(); i++) {
                putChild(node, String.valueOf(i), toTree(items.get(i)));
            }
        } else {
            for (Map.Entry<String, Object> e : beanProperties(value).entrySet()) {
                putChild(node, e.getKey(), toTree(e.getValue()));
            }
        }
        return node.isEmpty() ? null : Collections.unmodifiableMap(node);
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    /** Public getters (getX, isX) and public instance fields of a plain object, by property name. */
    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        Class<?> cls = bean.getClass();
        try {
            for (Field f : cls.getFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    props.put(f.getName(), f.get(bean));
                }
            }
            for (Method method : cls.getMethods()) {
                String name = propertyOfGetter(method);
                if (name != null) {
                    props.put(name, method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize object of class " + cls.getName(), e);
        }
        return props;
    }

    private static String propertyOfGetter(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
            return null;
        }
        String n = m.getName();
        String rest;
        if (n.startsWith("get") && n.length() > 3) {
            rest = n.substring(3);
        } else if (n.startsWith("is") && n.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            rest = n.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    /** The node with plain Java types, as getValue() hands it out: HashMaps for inner nodes. */
    static Object toPlain(Object tree) {
        // Inner nodes always come back as HashMaps, even when their keys run 0, 1, 2 and so on.
        // The real client hands such array-like nodes out as ArrayLists.
        if (tree instanceof Map) {
            Map<String, Object> out = new HashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) {
                out.put((String) e.getKey(), toPlain(e.getValue()));
            }
            return out;
        }
        return tree;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    private static Object convert(Object tree, Class<?> type) {
        if (tree == null) {
            return null;
        }
        if (type == Object.class || type == Map.class || type == HashMap.class) {
            if (type != Object.class && !(tree instanceof Map)) {
                throw mismatch(tree, type);
            }
            return toPlain(tree);
        }
        if (type == String.class) {
            if (!(tree instanceof String)) {
                throw mismatch(tree, type);
            }
            return tree;
        }
        if (type == Boolean.class || type == boolean.class) {
            if (!(tree instanceof Boolean)) {
                throw mismatch(tree, type);
            }
            return tree;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (!(tree instanceof Number)) {
                throw mismatch(tree, type);
            }
            Number n = (Number) tree;
            if (type == Long.class || type == long.class) {
                return n.longValue();
            } else if (type == Integer.class || type == int.class) {
                // A long outside the int range wraps silently here. The real mapper throws for a
                // number outside the 32-bit range.
                return n.intValue();
            } else if (type == Double.class || type == double.class) {
                return n.doubleValue();
            } else if (type == Float.class || type == float.class) {
                return n.floatValue();
            } else if (type == Short.class || type == short.class) {
                return n.shortValue();
            } else if (type == Byte.class || type == byte.class) {
                return n.byteValue();
            }
            throw mismatch(tree, type);
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(tree)) {
                    return constant;
                }
            }
            throw mismatch(tree, type);
        }
        if (type == List.class || type == Collection.class || type == ArrayList.class) {
            if (!(tree instanceof Map)) {
                throw mismatch(tree, type);
            }
            // Elements stay plain values and HashMaps, whatever the element type of the list. The
            // real mapper converts them to the declared generic type, such as the MessageItem of a
            // List<MessageItem> field.
            List<Object> list = new ArrayList<Object>();
            for (Object child : ((Map<?, ?>) tree).values()) {
                list.add(toPlain(child));
            }
            return list;
        }
        if (!(tree instanceof Map)) {
            throw mismatch(tree, type);
        }
        return toBean((Map<?, ?>) tree, type);
    }

    private static Object toBean(Map<?, ?> node, Class<?> type) {
        Object bean;
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        }
        for (Map.Entry<?, ?> e : node.entrySet()) {
            String name = (String) e.getKey();
            try {
                Method setter = findSetter(type, name);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = findField(type, name);
                if (field != null) {
                    field.setAccessible(true);
                    Object v = convert(e.getValue(), field.getType());
                    if (v != null || !field.getType().isPrimitive()) {
                        field.set(bean, v);
                    }
                }
                // A stored property the class does not have is skipped, as the real mapper does.
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set property " + name + " of " + type.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> type, String name) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(setterName) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static DatabaseException mismatch(Object tree, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + tree.getClass().getName()
                + " to " + type.getName());
    }
}
