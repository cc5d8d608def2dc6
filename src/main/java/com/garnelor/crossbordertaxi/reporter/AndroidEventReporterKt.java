/*
 * Converts a map of named values into a new Android Bundle by picking a typed put call for each
 * entry. The public getBundle only forwards to the private buildBundle, which walks the map once.
 */
package com.garnelor.crossbordertaxi.reporter;

import android.os.Bundle;

import java.util.Map;

public final class AndroidEventReporterKt {
    public static final Bundle getBundle(Map bundle) {
        return buildBundle(bundle);
    }

    private static final Bundle buildBundle(Map<String, ? extends Object> buildBundle) {
        Bundle bundle = new Bundle();
        // Each key appears once in a Map, so each key is written once. An empty map yields an
        // empty Bundle.
        for (Map.Entry<String, ? extends Object> entry : buildBundle.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value still records its key, stored as a null String.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                // Booleans are stored as text
                bundle.putString(key, ((Boolean) value).booleanValue() ? "true" : "false");
            } else if (value instanceof CharSequence) {
                // Strings were caught by the earlier branch, so only other CharSequence types,
                // such as a StringBuilder, reach this line.
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else {
                // Any other type, including Short, Byte and Character, is stored as its toString
                // text. For example, a Short of 5 becomes the String "5".
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
