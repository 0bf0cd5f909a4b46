/*
 * Keeps typed values in private SharedPreferences files named by the caller. get and put test the
 * value's runtime type in the order Integer, Boolean, Float, Long, falling back to String, so any
 * other object is stored as its toString text and must be read back with a String default.
 */
package com.dalvilix.wd.huawei;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named preference file; the default value gives the type.
 */
public class SpUtils {

    public static Object get(Context context, String fileName, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A null default also ends up here and reads as a String; if the key holds another type,
        // SharedPreferences throws ClassCastException.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Writing null through putString removes the key instead of storing a value.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk later, so an immediate get
        // sees the value but a crash right after can lose it.
        editor.apply();
    }

    public static void remove(Context context, String fileName, String key) {
        // Removing a key that does not exist changes nothing.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
