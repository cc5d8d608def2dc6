/*
 * Stateless static helpers covering several areas. They compute point-to-point distances through
 * Location.distanceBetween and read device facts from Android system services: battery, Android
 * ID, Wi-Fi scan results, and location and network settings. They also store the user id through
 * PrefUtil under one shared key and make SHA-1 hex ids. Most failures turn into fallback returns
 * such as false, an empty list or null instead of being thrown.
 */
package com.garnelor.hugo.user.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Sets;
import com.garnelor.hugo.user.geofence.model.GeoLocation;
import com.garnelor.hugo.user.geofence.model.MacAddress;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CommonUtil {

  /**
   * 두개 지점의 거리 (m)
   */
  public static double distanceMeters(double prevIdleLat, double prevIdleLng, double newIdleLat, double newIdleLng) {
    // distanceBetween writes the distance in meters into results[0] and, when the array has room,
    // bearings into [1] and [2]; only [0] is returned, widened from float.
    float[] results = new float[3];
    Location.distanceBetween(prevIdleLat, prevIdleLng, newIdleLat, newIdleLng, results);
    return results[0];
  }

  public static double distanceBetweenLatLngs(LatLng from, LatLng to) {
    return distanceMeters(from.latitude, from.longitude, to.latitude, to.longitude);
  }

  public static double distanceBetweenGeoLocations(GeoLocation from, GeoLocation to) {
    return distanceMeters(from.getLat(), from.getLng(), to.getLat(), to.getLng());
  }

  /**
   * Emits two lowercase hex digits per byte, high nibble first. The loop body runs twice: after
   * the first append it switches high to the low nibble, and it breaks once j reaches 1. The 0x0f
   * mask drops sign extension, so byte 0xA3 gives high 10 and low 3, i.e. "a3", and a 20-byte
   * SHA-1 digest becomes 40 characters.
   */
  private static String toHexString(byte[] bytes) {
    StringBuilder hexString = new StringBuilder();
    for (byte b : bytes) {
      int high = (b >>> 4) & 0x0f;
      int j = 0;
      while (true) {
        if (high >= 0 && high <= 9) {
          hexString.append((char) ('0' + high));
        } else {
          hexString.append((char) ('a' + high - 10));
        }
        high = (b & 0x0f);
        if (j++ >= 1) {
          break;
        }
      }
    }
    return hexString.toString();
  }

  //retrieving battery level
  public static int getBatteryLevel(Context context) {
    // A null receiver just returns the sticky battery intent without registering anything.
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);//battery level
    // The default scale of 1 keeps the division below from dividing by zero when the extra is
    // missing.
    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

    // Integer division truncates: level 57 of 100 gives 57, and level 2 of 3 gives 66.
    int percentage = (level * 100) / scale;
    return percentage;
  }//end method()

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
      Settings.Secure.ANDROID_ID);
  }//end method

  public static List<MacAddress> getWifiMacAddresses(Context context) {

    List<MacAddress> macAddresses = new ArrayList<>();

    try {
      WifiManager wifimgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifimgr == null) {
        return macAddresses;
      }
      List<ScanResult> list = wifimgr.getScanResults();

      // Results pass through a set first, so whether duplicate access points are dropped depends
      // on MacAddress's equals and hashCode.
      Set<MacAddress> tempMacs = Sets.newHashSet();
      if (!CommonUtil.isCollectionEmpty(list)) {
        for (ScanResult scanResult : list) {
          MacAddress macAddress = new MacAddress();
          macAddress.macAddress = scanResult.BSSID;
          macAddress.signalStrength = scanResult.level;
          macAddress.BSSID = scanResult.BSSID;
          tempMacs.add(macAddress);
        }
        macAddresses.addAll(tempMacs);
        // strongest signal first
        Collections.sort(macAddresses, new Comparator<MacAddress>() {
          @Override
          public int compare(MacAddress a, MacAddress b) {
            // The arguments are swapped to sort descending by level, so -40 dBm comes before -70
            // dBm.
            return Integer.compare(b.signalStrength, a.signalStrength);
          }
        });

        // Keeps at most the five strongest: 8 results shrink to the first five, while 3 stay as
        // they are; subList returns a view over the sorted list.
        int maxSize = macAddresses.size() < 5 ? macAddresses.size() : 5;
        macAddresses = macAddresses.subList(0, maxSize);
      }

    }//end try
    catch (Exception e) {
      // Any failure returns whatever list was built so far, possibly empty.
      e.getMessage();
    }
    return macAddresses;
  }//end method

  /**
   * Maps 1 to IDLE, 2 to TRAVELING, and every other code, including 0 or negatives, to UNKNOWN.
   */
  public static String getStateName(int state) {
    String stateName = "UNKNOWN";
    if (state == 1) {
      stateName = "IDLE";
    } else if (state == 2) {
      stateName = "TRAVELING";
    }
    return stateName;
  }

  public static String getUserId(Context context) {
    // Reads the same USER_ID preference key that saveUserId writes.
    return PrefUtil.getInstance().getString(context, "USER_ID");
  }

  public static boolean isNullOrEmpty(String value) {
    // Only null and the zero-length string count; a string of spaces is not empty.
    return value == null || "".equals(value);
  }

  public static boolean isCollectionEmpty(Collection<?> list) {
    return list == null || list.isEmpty();
  }//end method

  public static boolean isMapEmpty(Map<?, ?> map) {
    return map == null || map.isEmpty();
  }//end method

  /**
   * 단말 장치의 위치 설정을 확인
   *
   * @param context the context
   * @return 설정이 ON 상태인 경우 true, 설정이 OFF 상태인 경우는 false
   */
  public static boolean isLocationEnabled(Context context) {
    // Starting at OFF means a missing setting reports location as disabled.
    int locationMode = Settings.Secure.LOCATION_MODE_OFF;
    try {
      locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    return locationMode != Settings.Secure.LOCATION_MODE_OFF;
  }//end method

  public static boolean isNetworkConnected(Context context) {
    try {
      ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connManager == null) {
        return false;
      }
      NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnected();
    }//end try
    catch (Exception e) {
      e.getMessage();
    }
    return false;
  }

  public static boolean isWifiConnected(Context context) {
    try {
      ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connManager == null) {
        return false;
      }
      NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
      // The active network itself must be Wi-Fi, so a phone whose active network is mobile data
      // returns false even with Wi-Fi switched on.
      return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected();
    }//end try
    catch (Exception e) {
      e.getMessage();
    }
    return false;
  }

  public static void saveUserId(Context context, String userId) {
    PrefUtil.getInstance().putString(context, "USER_ID", userId);
  }

  public static String generateRandomId() {
    // Hashes a random UUID string, giving 40 lowercase hex characters, or null when sha1 fails.
    return sha1(UUID.randomUUID().toString());
  }

  public static String sha1(String s) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      // UUID strings are ASCII, so ISO-8859-1 maps each character to one byte and the hash equals
      // that of the plain text.
      byte[] bytes = s.getBytes("iso-8859-1");
      digest.update(bytes, 0, bytes.length);
      byte[] sha1hash = digest.digest();
      return toHexString(sha1hash);
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      new StringBuilder().append("sha1: ").append(e.getMessage());
    }
    // Reached only after a caught exception, so callers must handle a null result.
    return null;
  }
}
