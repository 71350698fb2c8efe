package com.galdavia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * Static wrapper over one private preferences file. init must run before any other method except
 * clear, or sharedpreferences is null and calls throw NullPointerException. Reading a key with a
 * getter of a different type than it was written with throws ClassCastException.
 */
public class SMAAppPreference implements IPreferenceConstants {

    private static SharedPreferences sharedpreferences;

    /**
     * Init.
     *
     * @param context the context
     */
    public static void init(Context context) {
        // Each call replaces the shared instance used by every static accessor.
        sharedpreferences = context
                .getSharedPreferences(IPreferenceConstants.SMA_PREF_APP_FILE_NAME,
                        Context.MODE_PRIVATE);
    }

    /**
     * Get saved string from preference
     *
     * @param savedKey String
     * @param key      String
     * @return String
     */
    public static String getFromPref(String savedKey, String key) {
        // savedKey is the key looked up; the second argument is returned when that key is absent.
        return sharedpreferences.getString(savedKey, key);
    }

    /**
     * Used to save value to appPreference
     *
     * @param sharedPreferences SharedPreferences
     * @param key               String
     * @param value             String
     */
    public static void setInPref(SharedPreferences sharedPreferences,
                                 String key, String value) {
        // Writes to the passed instance, not to the static one set by init.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }


    /**
     * Set in pref.
     *
     * @param key   the key
     * @param value the value
     */
    public static void setInPref(String key, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Set in pref (String set).
     *
     * @param key   String
     * @param value Set
     */
    public static void setSetInPreferences(final String key, final HashSet<String> value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * Get from pref (String set).
     *
     * @param key the key
     * @return Set
     */
    public static HashSet<String> getSetFromPreferences(final String key) {
        // Copies the result because the set returned by getStringSet must not be modified; a
        // missing key yields an empty set.
        return new HashSet<String>(sharedpreferences.getStringSet(key, new HashSet<String>()));
    }


    /**
     * Remove from pref.
     *
     * @param key the key
     */
    public static void removeFromPref(String key) {
        sharedpreferences.edit().remove(key).commit();
    }

    /**
     * Set in pref.
     *
     * @param key   the key
     * @param value the value
     */
    public static void setInPref(String key, boolean value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Used to get an shared preference object from context
     */
    private static SharedPreferences getAppSharedPreference(Context context) {
        // Also replaces the static instance as a side effect.
        return sharedpreferences = context.getSharedPreferences(
                IPreferenceConstants.SMA_PREF_APP_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Used to get an boolean value from Pref
     *
     * @param key Key to be get
     * @return the value
     */
    public static boolean getBooleanFromPref(String key, Boolean value) {
        // A null default is unboxed and throws NullPointerException.
        return sharedpreferences.getBoolean(key, value);

    }

    /**
     * Used to get an long value from Pref
     *
     * @param key Key to be get
     * @return the value
     */
    public static long getLongFromPref(String key, long value) {
        return sharedpreferences.getLong(key, value);

    }

    /**
     * Used to save value to appPreference
     *
     * @param sharedPreferences SharedPreferences
     * @param key               the key
     * @param value             int
     */
    public static void setIntegerInPref(SharedPreferences sharedPreferences,
                                        String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Save long to pref.
     *
     * @param sharedPreferences SharedPreferences
     * @param key               String
     * @param value             long
     */
    public static void setInPref(SharedPreferences sharedPreferences,
                                 String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setBooleanInPref(String key, Boolean value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();

        // A null value is unboxed here and throws NullPointerException.
        editor.putBoolean(key, value);

        editor.commit();

    }


    /**
     * Set in pref.
     *
     * @param key   String
     * @param value float
     */
    public static void setInPref(String key, float value) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }


    /**
     * Get from pref.
     *
     * @param key   String
     * @param value float
     * @return the from pref
     */
    public static float getFloatFromPref(String key, float value) {
        return sharedpreferences.getFloat(key, value);

    }

    /**
     * Set in pref.
     *
     * @param key   String
     * @param value long
     */
    public static void setInPref(String key, long value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    /**
     * Set in pref.
     *
     * @param key   String
     * @param value int
     */
    public static void setInPref(String key, int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Get saved int from preference
     *
     * @param savedKey String
     * @param key      int default value
     * @return int
     */
    public static int getIntFromPref(String savedKey, int key) {
        // The second argument is the default returned when savedKey is absent.
        return sharedpreferences.getInt(savedKey, key);
    }

    /**
     * Save login set to pref.
     *
     * @param context Context
     * @param list HashSet<String>
     */
    public static void saveLoginList(final Context context, final HashSet<String> list) {
            // Overwrites the whole stored set; context is not used.
            setSetInPreferences(IPreferenceConstants.PREF_RECENT_EMAIL_ID_SET, list);
    }

    /**
     * Gets the login set from pref.
     *
     * @param context the context
     * @return the login list
     */
    public static HashSet<String> getLoginList(Context context) {
        return getSetFromPreferences(IPreferenceConstants.PREF_RECENT_EMAIL_ID_SET);
    }

    /**
     * Method to clear Shared Preferences
     */
    public static void clear() {
        // The only method that tolerates init not having run; it removes every key in the file.
        if (sharedpreferences != null) {
            sharedpreferences.edit().clear().commit();
        }
    }

}
