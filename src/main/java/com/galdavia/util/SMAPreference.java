package com.galdavia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Set;

/**
 * Preferences of the logged-in user (session, user id, user type, recent searches...).
 * App-wide settings (school domain, access code) stay in {@link SMAAppPreference}.
 */
public class SMAPreference implements IPreferenceConstants {

    private static SharedPreferences sharedpreferences;

    public static void init(Context context) {
        sharedpreferences = context.getSharedPreferences(IPreferenceConstants.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the value saved under key, of the same type as the default value
     * (String, Boolean, Long, Integer, Float or Set of String).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFromPref(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sharedpreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sharedpreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sharedpreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sharedpreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            value = sharedpreferences.getStringSet(key, (Set<String>) defaultValue);
        } else {
            value = sharedpreferences.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    /**
     * Saves value under key with the editor method of its type; a null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void setInPref(String key, Object value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * Ordered list of strings (e.g. recent searches), kept as JSON; null when never saved.
     */
    public static ArrayList<String> getListFromPreferences(String key) {
        String json = sharedpreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void setListInPreferences(String key, ArrayList<String> list) {
        sharedpreferences.edit().putString(key, new Gson().toJson(list)).commit();
    }

    public static void clearDataOf(String key) {
        sharedpreferences.edit().remove(key).commit();
    }

    /**
     * Logout: forget everything saved for the user.
     */
    public static void clearUserData() {
        if (sharedpreferences != null) {
            sharedpreferences.edit().clear().commit();
        }
    }
}
