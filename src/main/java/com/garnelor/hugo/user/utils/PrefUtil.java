/*
 * Keeps hugo's settings in one private SharedPreferences file: plain strings (USER_ID, VERSION)
 * and status objects stored as JSON under their preference keys. getObject returns null for a
 * key never written or holding something unreadable.
 */
package com.garnelor.hugo.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefUtil {
  private static final String PREFERENCE_NAME = "HugoPreference";
  private static final PrefUtil instance = new PrefUtil();
  private final Gson gson = new Gson();

  private PrefUtil() {
  }

  public static PrefUtil getInstance() {
    return instance;
  }

  private SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  public String getString(Context context, String key) {
    return preferences(context).getString(key, null);
  }

  public void putString(Context context, String key, String value) {
    preferences(context).edit().putString(key, value).apply();
  }

  public <T> T getObject(Context context, String key, Class<T> type) {
    String json = preferences(context).getString(key, null);
    if (json == null) {
      return null;
    }
    try {
      return gson.fromJson(json, type);
    } catch (RuntimeException e) {
      return null;
    }
  }

  public void putObject(Context context, String key, Object value) {
    preferences(context).edit().putString(key, gson.toJson(value)).apply();
  }
}
