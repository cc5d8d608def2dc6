/*
 * Holds app-wide constants: header and service names, topic patterns, remote-config timing,
 * transaction category lists, and two helpers that build the city search bounds and the payment
 * callback URL. Several fields are filled at class load from MainApplication getters, so the first
 * use of any member runs those calls in declaration order, before the static blocks fill the
 * category lists.
 */
package com.garnelor.manjago;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.Arrays;
import java.util.List;

public final class Constant {

    public static final String PERMISSION_UPDATE_ACTION = "com.garnelor.manjago.PermissionUpdateReceiver";

    public static final String TAG = "TEST";

    public static final String ANDROID = "ANDROID";
    public static final String APP_VERSION_NAME = "1.1.22";
    public static final int CITY_ID = 1;
    //For DeepLinks
    public static final String DEEP_LINK_BASE_URI = "rideshare://rideshare.example/";

    //For FCM topic subscription
    public static final String FCM_TOPIC_ANDROID_DEVICES = "%s-androidDevices";
    /**
     * Each topic pattern has one %s slot and must go through String.format with one argument; the
     * debug patterns add a suffix after that same slot.
     */
    public static final String FCM_TOPIC_ALL_DEVICES = "%s-allDevices";
    public static final String FCM_TOPIC_ANDROID_DEVICES_DEBUG = "%s-androidDevices-debug";
    public static final String FCM_TOPIC_ALL_DEVICES_DEBUG = "%s-allDevices-debug";

    //Remote config
    public static final long REMOTE_CONFIG_CACHE_EXPIRATION = 3600 * 6;
    public static final String VERSION_CHECK_URL = "http://otp.routes.example/otpws";
    public static final String sessionid="YOUR_SESSION_ID";
    public static final String manjalinkid= "1";
    /**
     * These keys are read once, when the class initializes, into plain static fields, so a later
     * change in MainApplication is not seen here unless the fields are reassigned.
     */
    public static String KUMPOOL_KEY = MainApplication.getKumpoolApiKey();
    public static String LUGO_FOR_KUMPOOL_KEY = MainApplication.getLugoKumpoolIntegrationApiKey();
    public static String APIUSER = "YOUR_API_USER";
    public static String APIPASSWORD = "YOUR_API_PASSWORD";
    public static List<Integer> manjaTransactionCategory;
    public static List<Integer> cardTransactionCategory;

    static {
        // Arrays.asList returns a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException, while set still works.
        manjaTransactionCategory= Arrays.asList(1, 2, 5);
    }
    static {
        cardTransactionCategory= Arrays.asList(1, 2);
    }
    public static final String TEST_APP_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    //------------------------------Google Maps API Key
    public static final String GOOGLE_API_KEY = MainApplication.getGoogleApiKey();
    //------------------------------ See message gateway api
    public static final String MESSAGE_GATEWAY_HEADER_X_API_KEY = "X-API-Key";
    public static final String MESSAGE_GATEWAY_HEADER_APP_ID = "APP-ID";
    public static final String MESSAGE_GATEWAY_HEADER_SDU_SESSION_ID = "sduSessionId";
    public static final String MESSAGE_GATEWAY_HEADER_OS_TYPE = "osType";
    public static final String MESSAGE_GATEWAY_HEADER_DEVICE_ID = "deviceId";
    public static final String MESSAGE_GATEWAY_HEADER_LANGUAGE = "language";
    public static final String MESSAGE_GATEWAY_HEADER_CLIENT_VERSION = "clientVersion";
    public static final String MESSAGE_GATEWAY_HEADER_FLAVOR = "flavor";
    public static final String MESSAGE_GATEWAY_HEADER_USER_ID = "userId";
    public static final String MESSAGE_GATEWAY_HEADER_USER_GROUP = "userGroup";
    public static final String SDU_NAME_SINGAPOOL = "singapool";
    public static final String SDU_NAME_LUGO = "public_transport";
    public static final String SDU_NAME_KUMPOOL = "kumpool";
    public static final String SDU_NAME_IRDA = "irda";
    public static final String SDU_HEADER_X_API_KEY = "SDU-API-Key";

    /**
     * Builds a new bounds object on each call from two fixed corners.
     */
    public static RectangularBounds getCityBounds() {
        // {lat:1.56073, lng:104.11475}
        // {lat:1.16, lng:103.502}
        LatLng northeast = new LatLng(1.56073, 104.11475);
        LatLng southwest = new LatLng(1.16, 103.502);

        return RectangularBounds.newInstance(southwest, northeast);
    }

    public static String getOnlinePaymentBackendUrl() {
        // The path has no leading slash, so MANJALINK_BASEURL must end with one for the URL to
        // join correctly.
        return MainApplication.MANJALINK_BASEURL + "manjalink/OnlinePaymentBackendPost";
    }

    public enum AddressType {
        HOME,
        WORK,
        PLACE
    }
}
