/*
 * Stand-in endpoints of part I. hugo's web service (base api.example/app-api/api/v6): keeps the
 * location states, permission states, static geofence events and migrated history groups each
 * user sends, answers them back on GET, and locates a device from the Wi-Fi access points it sees
 * (signal-weighted centre of the known access points in seed mobility-wifi.json). The fare service
 * (/api/bus-service, /api/lugo-users, /api/users): users and terminals come from seed
 * mobility-fare.json; a bearer token names the user, check-state answers check-in or check-out
 * from the user's open trip, check-in opens a trip at the terminal, check-out closes it and
 * charges base fare plus a step per zone travelled, and refresh issues a new access token. The
 * results a BLE manager posts to a JSON command's callback URL (mtble.example/results) are kept.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MobilityEndpoints {

    private static final String HUGO = "/api.example/app-api/api/v6";

    /** What hugo's web service holds, per user id and kind ("location-state", "permission-state", …). */
    public static final Map<String, List<JsonElement>> hugo = new ConcurrentHashMap<>();
    /** Open trips (check-ins) by check-in id. */
    static final Map<Long, JsonObject> openTrips = new ConcurrentHashMap<>();
    /** Access tokens issued by refresh, to the user id. */
    static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(4_200_000L);

    public static void register(StandInServer s) {
        for (String kind : new String[]{"location-state", "permission-state", "static-geofences", "history"}) {
            s.route("POST", HUGO + "/users/{userId}/" + kind, req -> {
                JsonElement body = req.json();
                if (body.isJsonNull() || ("history".equals(kind) && body.getAsJsonArray().size() == 0)) {
                    return status(false, "empty body");
                }
                hugo.computeIfAbsent(req.params.get("userId") + "/" + kind, k -> new CopyList()).add(body);
                return status(true, "stored");
            });
            s.route("GET", HUGO + "/users/{userId}/" + kind, req -> {
                List<JsonElement> held = hugo.getOrDefault(req.params.get("userId") + "/" + kind, new ArrayList<>());
                JsonArray out = new JsonArray();
                held.forEach(out::add);
                return StandInServer.Response.json(out.toString());
            });
        }
        s.route("POST", HUGO + "/locate", req -> locate(req.json().getAsJsonObject()));

        // Results the BLE manager posts to the callback URL a JSON command names.
        s.route("POST", "/mtble.example/results", req -> {
            JsonObject body = req.json().getAsJsonObject();
            body.addProperty("authorization", req.header("Authorization"));
            hugo.computeIfAbsent("mtble/results", k -> new CopyList()).add(body);
            JsonObject out = new JsonObject();
            out.addProperty("message", "received");
            return StandInServer.Response.json(out.toString());
        });

        s.route("POST", "/api/lugo-users/auth/token", req -> {
            JsonObject body = req.json().getAsJsonObject();
            JsonObject user = userByField("refresh_token", str(body, "refresh_token"));
            if (user == null) return error(401, "Unknown refresh token.");
            String token = "tok-" + Long.toHexString(ids.incrementAndGet());
            issuedTokens.put(token, user.get("id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("access_token", token);
            out.addProperty("token_type", "Bearer");
            out.addProperty("expires_in", 7 * 24 * 3600);
            out.addProperty("refresh_token", str(user, "refresh_token"));
            return StandInServer.Response.json(out.toString());
        });
        for (String prefix : new String[]{"/api/bus-service/", "/api/bus-service/mybus/"}) {
            s.route("POST", prefix + "check-state", req -> {
                JsonObject user = userOf(req);
                if (user == null) return error(401, "Missing or invalid authorization.");
                JsonObject body = req.json().getAsJsonObject();
                if (terminal(body) == null) return error(404, "Unknown terminal.");
                JsonObject trip = openTripOf(user);
                JsonObject out = new JsonObject();
                out.addProperty("state", trip == null ? "check-in" : "check-out");
                JsonObject transition = new JsonObject();
                transition.addProperty("id", trip == null ? 0 : trip.get("id").getAsLong());
                out.add("state_transition", transition);
                return StandInServer.Response.json(out.toString());
            });
            s.route("POST", prefix + "check-in", req -> {
                JsonObject user = userOf(req);
                if (user == null) return error(401, "Missing or invalid authorization.");
                JsonObject body = req.json().getAsJsonObject();
                JsonObject terminal = terminal(body);
                if (terminal == null) return error(404, "Unknown terminal.");
                if (openTripOf(user) != null) return error(409, "Already checked in.");
                long id = ids.incrementAndGet();
                long now = System.currentTimeMillis();
                JsonObject trip = new JsonObject();
                trip.addProperty("id", id);
                trip.addProperty("user", user.get("id").getAsString());
                trip.addProperty("token", ticket(id, terminal));
                trip.addProperty("route_number", str(terminal, "route"));
                trip.addProperty("check_in_timestamp", body.has("timestamp") && body.get("timestamp").getAsLong() > 0
                        ? body.get("timestamp").getAsLong() : now);
                trip.addProperty("major", terminal.get("major").getAsInt());
                trip.addProperty("minor", terminal.get("minor").getAsInt());
                trip.addProperty("allow_offline", true);
                trip.addProperty("offline_expired_at", now + 2 * 3600 * 1000L);
                trip.addProperty("zone", terminal.get("zone").getAsInt());
                openTrips.put(id, trip);
                return StandInServer.Response.json(trip.toString());
            });
            s.route("POST", prefix + "check-out", req -> {
                JsonObject user = userOf(req);
                if (user == null) return error(401, "Missing or invalid authorization.");
                JsonObject body = req.json().getAsJsonObject();
                JsonObject terminal = terminal(body);
                if (terminal == null) return error(404, "Unknown terminal.");
                JsonObject trip = openTrips.get(body.has("id") ? body.get("id").getAsLong() : -1L);
                if (trip == null || !str(trip, "user").equals(user.get("id").getAsString())) {
                    return error(404, "No open trip to check out.");
                }
                openTrips.remove(trip.get("id").getAsLong());
                JsonObject fare = seed().getAsJsonObject("fare");
                int zones = Math.abs(terminal.get("zone").getAsInt() - trip.get("zone").getAsInt());
                long cents = fare.get("base_cents").getAsLong() + zones * fare.get("per_zone_cents").getAsLong();
                JsonObject out = new JsonObject();
                out.addProperty("id", trip.get("id").getAsLong());
                out.addProperty("fare", String.format(java.util.Locale.ENGLISH, "%d.%02d", cents / 100, cents % 100));
                out.addProperty("currency_code", str(fare, "currency"));
                out.addProperty("route_number", str(trip, "route_number"));
                out.addProperty("check_out_timestamp", System.currentTimeMillis());
                out.addProperty("check_out_location_name", str(terminal, "stop"));
                return StandInServer.Response.json(out.toString());
            });
        }
        s.route("GET", "/api/users/mybus-users/user-info", req -> {
            JsonObject user = userOf(req);
            if (user == null) return error(401, "Missing or invalid authorization.");
            JsonObject out = new JsonObject();
            out.addProperty("id", str(user, "id"));
            out.addProperty("name", str(user, "name"));
            return StandInServer.Response.json(out.toString());
        });
    }

    /** A list that JSON answers can be built from while requests keep adding. */
    private static class CopyList extends java.util.concurrent.CopyOnWriteArrayList<JsonElement> {
    }

    private static StandInServer.Response locate(JsonObject body) throws Exception {
        JsonArray seen = body.has("wifiAccessPoints") ? body.getAsJsonArray("wifiAccessPoints") : new JsonArray();
        JsonArray known = JsonParser.parseString(StandInServer.seed("mobility-wifi.json")).getAsJsonObject()
                .getAsJsonArray("access_points");
        double wSum = 0, lat = 0, lng = 0;
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : seen) {
            JsonObject ap = e.getAsJsonObject();
            for (JsonElement k : known) {
                JsonObject kp = k.getAsJsonObject();
                if (str(kp, "mac").equalsIgnoreCase(str(ap, "macAddress"))) {
                    // -40 dBm weighs more than -90 dBm
                    double w = Math.max(1, 100 + ap.get("signalStrength").getAsInt());
                    lat += w * kp.get("lat").getAsDouble();
                    lng += w * kp.get("lng").getAsDouble();
                    wSum += w;
                    points.add(new double[]{kp.get("lat").getAsDouble(), kp.get("lng").getAsDouble()});
                }
            }
        }
        if (wSum == 0) return error(404, "No known access point.");
        lat /= wSum;
        lng /= wSum;
        double spread = 20;
        for (double[] p : points) {
            spread = Math.max(spread, metres(lat, lng, p[0], p[1]));
        }
        JsonObject out = new JsonObject();
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        out.add("location", location);
        out.addProperty("accuracy", spread);
        return StandInServer.Response.json(out.toString());
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The check-in ticket: 20 bytes as hex, id in the first bytes, terminal major and minor after. */
    private static String ticket(long id, JsonObject terminal) {
        StringBuilder b = new StringBuilder(String.format("%016x", id));
        b.append(String.format("%04x%04x", terminal.get("major").getAsInt(), terminal.get("minor").getAsInt()));
        while (b.length() < 40) b.append('0');
        return b.toString();
    }

    private static JsonObject seed() throws Exception {
        return JsonParser.parseString(StandInServer.seed("mobility-fare.json")).getAsJsonObject();
    }

    private static JsonObject terminal(JsonObject body) throws Exception {
        if (!body.has("major") || !body.has("minor")) return null;
        for (JsonElement t : seed().getAsJsonArray("terminals")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("major").getAsInt() == body.get("major").getAsInt()
                    && o.get("minor").getAsInt() == body.get("minor").getAsInt()) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject userByField(String field, String value) throws Exception {
        if (value == null) return null;
        for (JsonElement u : seed().getAsJsonArray("users")) {
            if (value.equals(str(u.getAsJsonObject(), field))) return u.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject userOf(StandInServer.Request req) throws Exception {
        String auth = req.header("Authorization");
        if (auth == null || !auth.contains(" ")) return null;
        String token = auth.substring(auth.indexOf(' ') + 1).trim();
        String issuedTo = issuedTokens.get(token);
        return issuedTo != null ? userByField("id", issuedTo) : userByField("access_token", token);
    }

    private static JsonObject openTripOf(JsonObject user) {
        for (JsonObject trip : openTrips.values()) {
            if (str(trip, "user").equals(user.get("id").getAsString())) return trip;
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static StandInServer.Response status(boolean success, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("message", message);
        return StandInServer.Response.json(out.toString());
    }

    private static StandInServer.Response error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("message", message);
        return new StandInServer.Response(code, "application/json; charset=utf-8",
                out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
