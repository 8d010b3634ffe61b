package com.garmedex.mediationlayer.test.base;

/**
 * Values that a {@link NullView} answers: zero or false for primitives, null for objects.
 */
final class NullViewDefaults {

    private NullViewDefaults() {
    }

    static Object defaultValue(final Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return '\0';
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
