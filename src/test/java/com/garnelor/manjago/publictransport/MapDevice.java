/*
 * Test stand-in for the map device. A Robolectric device has no Google Play services, so
 * SupportMapFragment never hands its map to onMapReady; this builds a GoogleMap over a delegate
 * whose camera rests on one point and whose visible region is a small box around it, and that
 * answers every other call (markers, lines, settings, bitmaps, camera moves) with nothing drawn.
 * The test then plays the map's part: it calls onMapReady and, after a camera move, onCameraIdle.
 * The device keeps what the app last asked of it, by call, for the test to read.
 */
package com.garnelor.manjago.publictransport;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class MapDevice {

    private static final Map<String, Object[]> ASKED = new HashMap<>();

    private MapDevice() {
    }

    /** The arguments of the app's last call of that name to the map, its settings or its camera updates. */
    public static Object[] lastAsked(String call) {
        return ASKED.get(call);
    }

    /** A map whose camera rests on the given point. */
    public static GoogleMap at(double lat, double lon) throws Exception {
        ASKED.clear();
        InvocationHandler device = new Device(lat, lon);
        // the factories for camera updates and marker bitmaps are set up by the map, so by this device too
        for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            for (Method m : factory.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()) {
                    m.invoke(null, proxy(m.getParameterTypes()[0], device));
                }
            }
        }
        return new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, device));
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static final class Device implements InvocationHandler {
        private final double lat;
        private final double lon;

        Device(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            Class<?> type = method.getReturnType();
            if (method.getName().equals("equals")) return self == args[0];
            if (method.getName().equals("hashCode")) return System.identityHashCode(self);
            ASKED.put(method.getName(), args);
            if (type == String.class) return "map device";
            if (type == void.class) return null;
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 15f;
            if (type == long.class) return 0L;
            if (type == double.class) return 0d;
            if (type == LatLng.class) return new LatLng(lat, lon);
            if (type == CameraPosition.class) return new CameraPosition(new LatLng(lat, lon), 15f, 0f, 0f);
            if (type == VisibleRegion.class) {
                LatLng sw = new LatLng(lat - 0.004, lon - 0.004), ne = new LatLng(lat + 0.004, lon + 0.004);
                return new VisibleRegion(new LatLng(sw.latitude, ne.longitude), sw, ne, new LatLng(ne.latitude, sw.longitude),
                        new LatLngBounds(sw, ne));
            }
            if (type.isInterface()) return proxy(type, this);
            return null;
        }
    }
}
