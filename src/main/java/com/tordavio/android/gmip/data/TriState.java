/*
 * A three-valued flag. parse accepts only the exact constant name, such as "TRUE", and throws
 * IllegalArgumentException otherwise.
 */
package com.tordavio.android.gmip.data;

public enum TriState {
    TRUE, FALSE, NULL;

    public static TriState parse(String data) {
        return Enum.valueOf(TriState.class, data);
    }

    public static TriState[] copyValues() {
        TriState[] values = values();
        return values.clone();
    }
}
