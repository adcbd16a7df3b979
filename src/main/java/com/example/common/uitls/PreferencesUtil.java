/*
 * Keeps one private preferences file named "temp", opened by init and then written and read
 * through static calls on that shared handle. init must run first, because every other call uses
 * the handle it sets.
 */
package com.example.common.uitls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "temp" preferences: signed-in user, saved scales and screen flags.
 */
public class PreferencesUtil {
    private static SharedPreferences temp;

    public static void init(Context context) {
        temp = context.getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
    }

    public static void saveBooleanByTemp(String key, boolean value) {
        temp.edit().putBoolean(key, value).apply();
    }

    public static void saveStringByTemp(String key, String value) {
        temp.edit().putString(key, value).apply();
    }

    public static String getStringByTemp(String key) {
        // A key that was never saved reads as "" rather than null.
        return temp.getString(key, "");
    }
}
