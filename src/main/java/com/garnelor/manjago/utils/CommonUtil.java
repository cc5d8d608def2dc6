/*
 * Static helpers that read the device's Android ID, split an ID string into group "A" or "B" from
 * the parity of its UUID hash, and treat null the same as empty for strings, collections and maps.
 */
package com.garnelor.manjago.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class CommonUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getUserGroup(String androidId) {
        // Input in UUID form is parsed directly; any other ID string, such as a hex Android ID, is
        // mapped to a name-based UUID built from its bytes.
        UUID uuid;
        try {
            uuid = UUID.fromString(androidId);
        } catch (IllegalArgumentException e) {
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        }
        int hashCode = uuid.hashCode();
        // Masking clears the sign bit, so the parity test works on a non-negative value; for
        // example, hash -3 becomes 2147483645, which is odd, so the result is "B".
        int hashSignMask = hashCode & 0x7fffffff;
        if (hashSignMask % 2 == 0) {
            return "A";
        } else {
            return "B";
        }
    }

    public static boolean isEmptyString(String value) {
        boolean emptyString = false;
        // Only null or zero length counts as empty; a blank string such as " " returns false.
        if (value == null || "".equals(value)) {
            emptyString = true;
        }
        return emptyString;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        boolean emptyCollection = false;
        if (collection == null || collection.isEmpty()) {
            emptyCollection = true;
        }
        return emptyCollection;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        boolean emptyMap = false;
        if (map == null || map.isEmpty()) {
            emptyMap = true;
        }
        return emptyMap;
    }
}
