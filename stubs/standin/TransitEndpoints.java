/*
 * Stand-in for the trip planner (host "otpws/api", MainApplication.OTPEXT_URL), the preference
 * service ("api.service.example"), the active-trip service ("api.example/sdu") and the context
 * engine's trip tune-in and places backup ("manja-context-engine", "context.example"). It holds a small seed network
 * (stubs/seed/transit-network.json: stops, routes, patterns with their travel minutes, first and
 * last departures and headways) and works over it: nearest stops and stops in bounds are measured
 * from the position asked for, searches match the query text, arrivals and timetables follow each
 * pattern's headway from the current time, and a plan walks to the best boarding stop, rides one
 * pattern and walks on to the place asked for. Planned itineraries are kept, so the app can load
 * and follow one by its id; a followed journey's details name the seeded traffic cameras near the
 * stops it calls at. Preferences (places, routes, topics, articles, journeys) are kept per user as
 * they are saved and answered from what is kept, and so is the list of links to the kinds a user
 * holds. It also stands in for Google's reverse geocoding ("maps.googleapis.com"): a point's
 * address is that of the nearest seeded stop within walking reach.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers every route from the seeded network and from maps held in this process, so saved
 * preferences, backed-up places, tuned-in trips and planned itineraries last only as long as the
 * process does.
 */
public class TransitEndpoints {

    private static final String OTP = "/otpws/api/";
    private static final String PREF = "/api.service.example/app-api/api/{ver}/";
    private static final double WALK_SPEED = 1.3; // metres a second
    private static final double MAX_WALK = 1500;
    private static final double CAMERA_REACH = 300; // metres from a stop

    private static JsonObject network;
    /** The story links of stubs/seed/messaging-messages.json, by message id: the articles a user can save. */
    private static JsonObject stories;
    private static final Map<String, JsonObject> stops = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> routes = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> patterns = new ConcurrentHashMap<>();
    /** Itineraries handed out by the planner, by id. */
    public static final Map<String, JsonObject> itineraries = new ConcurrentHashMap<>();
    /** Saved preferences: user id to prefId to {"type": category, "item": saved object}. */
    public static final Map<String, Map<String, JsonObject>> preferences = new ConcurrentHashMap<>();
    /** Places the app last backed up for each user: user id to the posted home, work, favourites and recents. */
    public static final Map<String, JsonObject> syncedPlaces = new ConcurrentHashMap<>();
    /** Users tuned in to a trip: user id to the posted trip. */
    public static final Map<String, JsonObject> tunedIn = new ConcurrentHashMap<>();

    public static void register(StandInServer s) throws Exception {
        network = JsonParser.parseString(StandInServer.seed("transit-network.json")).getAsJsonObject();
        stories = JsonParser.parseString(StandInServer.seed("messaging-messages.json")).getAsJsonObject().getAsJsonObject("stories");
        for (JsonElement e : network.getAsJsonArray("stops")) stops.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : network.getAsJsonArray("routes")) routes.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : network.getAsJsonArray("patterns")) patterns.put(str(e, "id"), e.getAsJsonObject());

        s.route("GET", OTP + "cities/get/{id}", r -> StandInServer.Response.json(city()));
        s.route("GET", OTP + "cities/{id}/stops/index/nearest", r -> StandInServer.Response.json(
                stopsResponse(near(d(r, "lat"), d(r, "lon"), MAX_WALK), d(r, "lat"), d(r, "lon"), 0, 20)));
        s.route("GET", OTP + "cities/{id}/index/stops", r -> StandInServer.Response.json(stopsInBounds(r)));
        s.route("GET", OTP + "cities/{id}/index/stops/{stopId}", r -> {
            JsonObject stop = stops.get(r.params.get("stopId"));
            return stop == null ? StandInServer.Response.status(404, "no stop " + r.params.get("stopId"))
                    : StandInServer.Response.json(stopExt(stop, Double.NaN, Double.NaN));
        });
        s.route("GET", OTP + "cities/{id}/stops/index/search", r -> StandInServer.Response.json(search(r)));
        s.route("POST", OTP + "cities/{id}/multieta", r -> StandInServer.Response.json(multiEta(r.json())));
        s.route("GET", OTP + "cities/{id}/index/patterns/{patternId}", r -> {
            JsonObject p = patterns.get(r.params.get("patternId"));
            return p == null ? StandInServer.Response.status(404, "no pattern") : StandInServer.Response.json(pattern(p));
        });
        s.route("GET", OTP + "cities/{id}/index/routes/{routeId}/patterns", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : patterns.values()) {
                if (str(p, "routeId").equals(r.params.get("routeId"))) list.add(pattern(p));
            }
            return StandInServer.Response.json(list);
        });
        s.route("POST", OTP + "cities/{id}/busstop/timetable", r -> StandInServer.Response.json(timetable(r.json())));
        s.route("POST", OTP + "cities/{id}/multiplan", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : r.json().getAsJsonArray()) out.add(planResponse(p.getAsJsonObject()));
            return StandInServer.Response.json(out);
        });
        s.route("POST", OTP + "cities/{id}/modeplan", r -> StandInServer.Response.json(planResponse(r.json().getAsJsonObject())));
        s.route("POST", OTP + "cities/{id}/profileRouting", r -> StandInServer.Response.json(profileRouting(r.json().getAsJsonObject())));
        s.route("GET", OTP + "itinerary/{id}", r -> {
            JsonObject it = itineraries.get(r.params.get("id"));
            if (it == null) return StandInServer.Response.status(404, "no itinerary");
            // the saved itinerary names its two ends as places: where its first leg starts and its last leg ends
            JsonObject saved = it.deepCopy();
            JsonArray legs = it.getAsJsonArray("legs");
            saved.add("from", savedPlace(legs.get(0).getAsJsonObject().getAsJsonObject("from")));
            saved.add("to", savedPlace(legs.get(legs.size() - 1).getAsJsonObject().getAsJsonObject("to")));
            return StandInServer.Response.json(saved);
        });
        s.route("GET", OTP + "itinerary/notifications/{id}", r -> {
            JsonObject o = new JsonObject();
            o.add("disruptions", new JsonArray());
            o.add("announcements", new JsonArray());
            return StandInServer.Response.json(o);
        });
        s.route("POST", OTP + "cities/{id}/journey/detail", r -> StandInServer.Response.json(journeyDetail(r)));
        s.route("GET", OTP + "cameras/{file}", r -> cameraSnapshot());
        s.route("POST", OTP + "cities/{id}/preferredProfilePlan", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject plan = plan(str(body, "fromPlace"), str(body, "toPlace"), System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("disruptions", 0);
            o.addProperty("announcements", 0);
            JsonArray its = plan.getAsJsonArray("itineraries");
            o.add("itinerary", its.size() > 0 ? its.get(0) : JsonNull.INSTANCE);
            return StandInServer.Response.json(o);
        });

        // Context engine: a user tunes in to a planned trip and out of it again.
        s.route("POST", "/manja-context-engine/api/trip/tunedIn", r -> {
            tunedIn.put(String.valueOf(r.header("userId")), r.json().getAsJsonObject());
            return StandInServer.Response.json(ok(null));
        });
        s.route("POST", "/manja-context-engine/api/trip/tuneOut/{userId}", r ->
                StandInServer.Response.json(ok(tunedIn.remove(r.params.get("userId")) != null ? "tuned out" : "not tuned in")));

        // Context engine: the app's periodic backup of a user's home, work, favourite and recent places.
        s.route("POST", "/context.example/manja-context-engine/api/user/prefPlace/batchSave", r -> {
            JsonObject posted = r.json().getAsJsonObject();
            syncedPlaces.put(user(r), posted);
            int n = 0;
            for (String k : new String[]{"favouritePlaces", "recentPlaces"}) {
                if (posted.has(k) && posted.get(k).isJsonArray()) n += posted.getAsJsonArray(k).size();
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("message", "kept " + n + " places");
            return StandInServer.Response.json(o);
        });

        // Preferences.
        s.route("GET", PREF + "user/preferenceCategory/list", r -> StandInServer.Response.json(network.get("categories")));
        s.route("POST", PREF + "bot/preference/list/{botId}", r -> StandInServer.Response.json(savedPreferenceLinks(user(r), r.params.get("botId"))));
        s.route("POST", PREF + "bot/preference/list/", r -> StandInServer.Response.json(savedPreferenceLinks(user(r), "")));
        s.route("POST", PREF + "user/preference/find", r -> StandInServer.Response.json(
                find(user(r), str(r.json(), "type"))));
        s.route("POST", PREF + "user/preference/save", r -> StandInServer.Response.json(save(user(r), r.json().getAsJsonObject())));
        s.route("GET", PREF + "user/preference/remove/{pId}", r -> {
            boolean removed = prefs(user(r)).remove(r.params.get("pId")) != null;
            JsonObject o = new JsonObject();
            o.addProperty("success", removed);
            o.addProperty("message", removed ? "removed" : "no such preference");
            return StandInServer.Response.json(o);
        });
        s.route("POST", PREF + "user/preference/migrate", r -> StandInServer.Response.json(ok(null)));

        // Google's reverse geocoding ("maps.googleapis.com", GoogleAPIUtil): the address of the
        // seeded stop nearest the point, within walking reach; none nearer gives ZERO_RESULTS.
        s.route("GET", "/maps.googleapis.com/maps/api/geocode/json", r -> {
            // Google's reverse geocoding needs an API key and usually returns several results with
            // address components, geometry and types; this stub ignores any key, gives at most one
            // result with only formatted_address and a place_id, and answers ZERO_RESULTS for any
            // point farther than MAX_WALK from every seeded stop.
            double[] at = latLon(r.query.get("latlng"));
            JsonObject nearest = null;
            double best = MAX_WALK;
            for (JsonObject stop : stops.values()) {
                double metres = distance(at[0], at[1], dbl(stop, "lat"), dbl(stop, "lon"));
                if (metres <= best) {
                    best = metres;
                    nearest = stop;
                }
            }
            JsonArray results = new JsonArray();
            if (nearest != null) {
                JsonObject result = new JsonObject();
                // The address is the nearest stop's name and description joined by a comma, not a
                // street address, and place_id carries the seeded stop id rather than a Google
                // place id.
                result.addProperty("formatted_address", str(nearest, "name") + ", " + str(nearest, "desc"));
                result.addProperty("place_id", str(nearest, "id"));
                results.add(result);
            }
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.addProperty("status", nearest != null ? "OK" : "ZERO_RESULTS");
            return StandInServer.Response.json(o);
        });

        // The active trip: the newest itinerary the user tuned in to, at the stop it has reached.
        s.route("GET", "/api.example/sdu/load/activeTrip", r -> StandInServer.Response.json(activeTrip(user(r))));
    }

    // ---- network ----------------------------------------------------------------------------

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static List<JsonObject> near(double lat, double lon, double radius) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stops.values()) {
            if (distance(lat, lon, dbl(s, "lat"), dbl(s, "lon")) <= radius) list.add(s);
        }
        list.sort((a, b) -> Double.compare(distance(lat, lon, dbl(a, "lat"), dbl(a, "lon")),
                distance(lat, lon, dbl(b, "lat"), dbl(b, "lon"))));
        return list;
    }

    private static JsonObject stopsInBounds(StandInServer.Request r) {
        double lat = r.query.containsKey("lat") ? d(r, "lat") : (d(r, "minLat") + d(r, "maxLat")) / 2;
        double lon = r.query.containsKey("lon") ? d(r, "lon") : (d(r, "minLon") + d(r, "maxLon")) / 2;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : near(lat, lon, Double.MAX_VALUE)) {
            double sLat = dbl(s, "lat"), sLon = dbl(s, "lon");
            if (sLat >= d(r, "minLat") && sLat <= d(r, "maxLat") && sLon >= d(r, "minLon") && sLon <= d(r, "maxLon")) list.add(s);
        }
        return stopsResponse(list, lat, lon, 0, list.size());
    }

    private static JsonObject search(StandInServer.Request r) {
        String q = r.query.getOrDefault("queryStr", "").trim().toLowerCase(Locale.ROOT);
        String type = r.query.getOrDefault("type", "");
        double lat = d(r, "lat"), lon = d(r, "lon");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : near(lat, lon, Double.MAX_VALUE)) {
            boolean typeOk = type.isEmpty() || type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(str(s, "type"));
            boolean textOk = q.isEmpty() || (str(s, "name") + " " + str(s, "code") + " " + str(s, "desc"))
                    .toLowerCase(Locale.ROOT).contains(q);
            if (typeOk && textOk) list.add(s);
        }
        int page = (int) d(r, "page"), size = r.query.containsKey("pageSize") ? (int) d(r, "pageSize") : 20;
        return stopsResponse(list, lat, lon, page, size <= 0 ? 20 : size);
    }

    private static JsonObject stopsResponse(List<JsonObject> list, double lat, double lon, int page, int size) {
        JsonObject o = new JsonObject();
        JsonArray arr = new JsonArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) arr.add(stopExt(list.get(i), lat, lon));
        o.addProperty("total", list.size());
        o.addProperty("page", page);
        o.addProperty("pageSize", size);
        o.add("stops", arr);
        return o;
    }

    /** A stop with its routes and patterns; distance and walk values when a position is given. */
    private static JsonObject stopExt(JsonObject s, double lat, double lon) {
        JsonObject o = s.deepCopy();
        o.addProperty("cityId", cityId());
        if (!Double.isNaN(lat)) {
            double dist = distance(lat, lon, dbl(s, "lat"), dbl(s, "lon"));
            o.addProperty("dist", Math.round(dist));
            o.addProperty("walkDistance", (float) Math.round(dist));
            o.addProperty("walkTime", (int) Math.round(dist / WALK_SPEED));
        }
        JsonArray rs = new JsonArray(), ps = new JsonArray();
        for (JsonObject p : patterns.values()) {
            int idx = indexOf(p, str(s, "id"));
            if (idx < 0) continue;
            JsonObject ps1 = new JsonObject();
            ps1.addProperty("id", str(p, "id"));
            ps1.addProperty("desc", str(p, "desc"));
            ps1.addProperty("cityId", cityId());
            ps1.addProperty("active", true);
            ps1.addProperty("routeId", str(p, "routeId"));
            ps1.addProperty("stopIndexInPattern", idx);
            ps.add(ps1);
            JsonObject route = routeShort(routes.get(str(p, "routeId")));
            if (!rs.contains(route)) rs.add(route);
        }
        o.add("routes", rs);
        o.add("patterns", ps);
        return o;
    }

    private static JsonObject routeShort(JsonObject route) {
        JsonObject o = route.deepCopy();
        o.addProperty("cityId", cityId());
        return o;
    }

    private static int indexOf(JsonObject pattern, String stopId) {
        JsonArray ids = pattern.getAsJsonArray("stops");
        for (int i = 0; i < ids.size(); i++) if (ids.get(i).getAsString().equals(stopId)) return i;
        return -1;
    }

    private static JsonObject pattern(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("cityId", cityId());
        o.addProperty("id", str(p, "id"));
        o.addProperty("desc", str(p, "desc"));
        o.addProperty("routeId", str(p, "routeId"));
        JsonArray stopArr = new JsonArray(), idx = new JsonArray();
        List<double[]> points = new ArrayList<>();
        JsonArray ids = p.getAsJsonArray("stops");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject stop = stops.get(ids.get(i).getAsString());
            stopArr.add(stopExt(stop, Double.NaN, Double.NaN));
            idx.add(i);
            points.add(new double[]{dbl(stop, "lat"), dbl(stop, "lon")});
        }
        o.add("stops", stopArr);
        o.add("stopIndeces", idx);
        o.addProperty("path", encode(points));
        JsonArray trips = new JsonArray();
        JsonObject trip = new JsonObject();
        trip.addProperty("id", str(p, "id") + ":trip");
        trip.addProperty("direction", str(p, "id").endsWith(":1") ? 1 : 0);
        trip.addProperty("tripHeadsign", str(p, "headsign"));
        trips.add(trip);
        o.add("trips", trips);
        return o;
    }

    /** Minutes after midnight at which a vehicle of the pattern reaches the stop at index. */
    private static List<Integer> arrivals(JsonObject p, int index) {
        int offset = 0;
        JsonArray mins = p.getAsJsonArray("minutes");
        for (int i = 0; i < index; i++) offset += mins.get(i).getAsInt();
        List<Integer> out = new ArrayList<>();
        for (int t = minutes(str(p, "first")); t <= minutes(str(p, "last")); t += p.get("headway").getAsInt()) out.add(t + offset);
        return out;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static long midnight(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The next departures (epoch ms) of the pattern at the stop at index, at or after time. */
    private static List<Long> next(JsonObject p, int index, long time, int count) {
        List<Long> out = new ArrayList<>();
        long day = midnight(time);
        for (int dayShift = 0; dayShift < 2 && out.size() < count; dayShift++) {
            for (int m : arrivals(p, index)) {
                long at = day + dayShift * 86400000L + m * 60000L;
                if (at >= time && out.size() < count) out.add(at);
            }
        }
        return out;
    }

    private static JsonArray multiEta(JsonElement body) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        for (JsonElement e : body.getAsJsonArray()) {
            String stopId = str(e, "stopId");
            JsonObject stopEta = new JsonObject();
            stopEta.addProperty("stopId", stopId);
            JsonArray services = new JsonArray();
            for (JsonObject p : patterns.values()) {
                int idx = indexOf(p, stopId);
                JsonArray ids = p.getAsJsonArray("stops");
                if (idx < 0 || idx == ids.size() - 1) continue;
                JsonObject route = routes.get(str(p, "routeId"));
                JsonObject service = new JsonObject();
                service.addProperty("serviceNo", str(route, "shortName"));
                service.addProperty("patternId", str(p, "id"));
                service.addProperty("operator", str(route, "agencyName"));
                service.addProperty("status", "In Operation");
                service.addProperty("originatingID", ids.get(0).getAsString());
                service.addProperty("terminatingID", ids.get(ids.size() - 1).getAsString());
                JsonArray buses = new JsonArray();
                JsonObject previous = stops.get(ids.get(Math.max(0, idx - 1)).getAsString());
                for (long at : next(p, idx, now, 3)) {
                    JsonObject bus = new JsonObject();
                    bus.addProperty("estimatedArrival", iso.format(new Date(at)));
                    bus.addProperty("isRealTime", false);
                    bus.addProperty("latitude", dbl(previous, "lat"));
                    bus.addProperty("longitude", dbl(previous, "lon"));
                    bus.addProperty("load", "SEA");
                    bus.addProperty("stopCount", idx);
                    buses.add(bus);
                }
                service.add("nextArrivalBuses", buses);
                services.add(service);
            }
            stopEta.add("services", services);
            out.add(stopEta);
        }
        return out;
    }

    private static JsonArray timetable(JsonElement body) {
        JsonObject p = patterns.get(str(body, "patternId"));
        JsonArray out = new JsonArray();
        if (p == null) return out;
        int idx = Math.max(0, indexOf(p, str(body, "stopId")));
        List<Integer> times = arrivals(p, idx);
        JsonObject group = new JsonObject();
        group.addProperty("serviceName", str(routes.get(str(p, "routeId")), "shortName") + " " + str(p, "desc"));
        group.addProperty("firstBus", hhmm(times.get(0)));
        group.addProperty("lastBus", hhmm(times.get(times.size() - 1)));
        JsonArray hours = new JsonArray();
        JsonObject hour = null;
        for (int t : times) {
            String h = String.format(Locale.US, "%02d", (t / 60) % 24);
            if (hour == null || !str(hour, "hour").equals(h)) {
                hour = new JsonObject();
                hour.addProperty("hour", h);
                hour.add("mins", new JsonArray());
                hours.add(hour);
            }
            JsonObject min = new JsonObject();
            min.addProperty("min", String.format(Locale.US, "%02d", t % 60));
            min.addProperty("active", true);
            hour.getAsJsonArray("mins").add(min);
        }
        group.add("hours", hours);
        group.add("frequencyIntervals", new JsonArray());
        out.add(group);
        return out;
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    /** The journey's traffic cameras: the seeded cameras within CAMERA_REACH of a stop the journey calls at. */
    private static JsonObject journeyDetail(StandInServer.Request r) {
        JsonArray cameras = new JsonArray();
        JsonElement itinerary = r.json().isJsonObject() ? r.json().getAsJsonObject().get("itinerary") : null;
        JsonArray legs = itinerary != null && itinerary.isJsonObject() && itinerary.getAsJsonObject().has("legs")
                ? itinerary.getAsJsonObject().getAsJsonArray("legs") : new JsonArray();
        for (JsonElement cam : network.getAsJsonArray("cameras")) {
            boolean near = false;
            for (JsonElement leg : legs) {
                for (JsonElement id : leg.getAsJsonObject().getAsJsonArray("stops")) {
                    JsonObject stop = id.isJsonNull() ? null : stops.get(id.getAsString());
                    near |= stop != null && distance(dbl(stop, "lat"), dbl(stop, "lon"), dbl(cam.getAsJsonObject(), "lat"), dbl(cam.getAsJsonObject(), "lng")) <= CAMERA_REACH;
                }
            }
            if (!near) continue;
            JsonObject info = new JsonObject(), latLng = new JsonObject(), provider = new JsonObject();
            info.addProperty("id", str(cam, "id"));
            latLng.addProperty("lat", dbl(cam.getAsJsonObject(), "lat"));
            latLng.addProperty("lng", dbl(cam.getAsJsonObject(), "lng"));
            info.add("latLng", latLng);
            info.addProperty("desc", str(cam, "desc"));
            info.addProperty("towards", str(cam, "towards"));
            info.addProperty("source", str(cam, "source"));
            info.addProperty("pubDate", System.currentTimeMillis() - 60000);
            // the snapshot is served here, on the host the request came to
            info.addProperty("imageLink", "http://" + r.header("Host") + OTP + "cameras/" + str(cam, "id") + ".png");
            provider.addProperty("name", str(cam, "source"));
            provider.addProperty("logo", "");
            info.add("provider", provider);
            cameras.add(info);
        }
        JsonObject o = new JsonObject();
        o.add("customInfos", new JsonArray());
        o.add("cameraInfos", cameras);
        return o;
    }

    /** A camera's snapshot: no camera feeds here, so a plain grey frame. */
    private static StandInServer.Response cameraSnapshot() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x60, 0x7D, 0x8B));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return new StandInServer.Response(200, "image/png", out.toByteArray());
    }

    // ---- planning ---------------------------------------------------------------------------

    private static JsonObject planResponse(JsonObject param) {
        JsonObject o = new JsonObject();
        o.add("plan", plan(str(param, "fromPlace"), str(param, "toPlace"), departure(param)));
        return o;
    }

    /** The time asked for: date MM-dd-yyyy and time hh:mmaa, or now. */
    private static long departure(JsonObject param) {
        try {
            if (param.has("date") && param.has("time") && !param.get("date").isJsonNull() && !param.get("time").isJsonNull()) {
                long at = new SimpleDateFormat("MM-dd-yyyy hh:mmaa", Locale.US)
                        .parse(str(param, "date") + " " + str(param, "time").toUpperCase(Locale.US)).getTime();
                return Math.max(at, System.currentTimeMillis() - 60000);
            }
        } catch (java.text.ParseException ignored) {
            // an unreadable time plans from now
        }
        return System.currentTimeMillis();
    }

    private static JsonArray profileRouting(JsonObject param) {
        JsonArray out = new JsonArray();
        JsonObject plan = plan(str(param, "fromPlace"), str(param, "toPlace"), departure(param));
        for (JsonElement m : network.getAsJsonArray("modes")) {
            String mode = str(m, "mode");
            JsonObject modePlan = new JsonObject();
            modePlan.add("mode", m);
            JsonObject subPlan = plan.deepCopy();
            JsonArray keep = new JsonArray();
            for (JsonElement it : plan.getAsJsonArray("itineraries")) {
                boolean walkOnly = it.getAsJsonObject().get("transitTime").getAsLong() == 0;
                if (mode.equals("WALK") == walkOnly) keep.add(it);
            }
            subPlan.add("itineraries", keep);
            JsonObject response = new JsonObject();
            response.add("plan", subPlan);
            modePlan.add("response", response);
            JsonArray travelTimes = new JsonArray();
            if (keep.size() > 0) {
                JsonObject tt = new JsonObject();
                tt.add("mode", m);
                tt.addProperty("duration", keep.get(0).getAsJsonObject().get("duration").getAsInt());
                travelTimes.add(tt);
            }
            modePlan.add("travelTimes", travelTimes);
            out.add(modePlan);
        }
        return out;
    }

    /**
     * Plans from and to "lat,lon": for each pattern, boards at the stop within walking reach that
     * gives the earliest arrival and alights at the stop nearest the destination after it. The
     * three earliest arrivals are kept; a destination within walking reach also gets a walk.
     */
    static JsonObject plan(String fromPlace, String toPlace, long time) {
        double[] from = latLon(fromPlace), to = latLon(toPlace);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : patterns.values()) {
            JsonObject best = null;
            JsonArray ids = p.getAsJsonArray("stops");
            for (int i = 0; i < ids.size() - 1; i++) {
                JsonObject board = stops.get(ids.get(i).getAsString());
                double walk1 = distance(from[0], from[1], dbl(board, "lat"), dbl(board, "lon"));
                if (walk1 > MAX_WALK) continue;
                for (int j = i + 1; j < ids.size(); j++) {
                    JsonObject alight = stops.get(ids.get(j).getAsString());
                    double walk2 = distance(dbl(alight, "lat"), dbl(alight, "lon"), to[0], to[1]);
                    if (walk2 > MAX_WALK) continue;
                    JsonObject it = itinerary(p, i, j, from, to, walk1, walk2, time);
                    if (it != null && (best == null || it.get("endTime").getAsLong() < best.get("endTime").getAsLong())) best = it;
                }
            }
            if (best != null) found.add(best);
        }
        found.sort((a, b) -> Long.compare(a.get("endTime").getAsLong(), b.get("endTime").getAsLong()));
        JsonArray its = new JsonArray();
        for (int i = 0; i < Math.min(3, found.size()); i++) its.add(found.get(i));
        double direct = distance(from[0], from[1], to[0], to[1]);
        if (direct <= MAX_WALK || its.size() == 0) its.add(walkItinerary(from, to, direct, time));
        for (JsonElement it : its) {
            JsonObject itinerary = it.getAsJsonObject();
            itineraries.put(str(itinerary, "id"), itinerary);
        }
        JsonObject plan = new JsonObject();
        plan.add("from", place("Origin", from, null));
        plan.add("to", place("Destination", to, null));
        plan.add("itineraries", its);
        return plan;
    }

    private static JsonObject itinerary(JsonObject p, int i, int j, double[] from, double[] to,
                                        double walk1, double walk2, long time) {
        long walk1Ms = Math.round(walk1 / WALK_SPEED) * 1000;
        List<Long> dep = next(p, i, time + walk1Ms, 1);
        if (dep.isEmpty()) return null;
        long board = dep.get(0);
        int ride = 0;
        JsonArray mins = p.getAsJsonArray("minutes");
        for (int k = i; k < j; k++) ride += mins.get(k).getAsInt();
        long alight = board + ride * 60000L;
        long walk2Ms = Math.round(walk2 / WALK_SPEED) * 1000;
        long start = board - walk1Ms, end = alight + walk2Ms;
        JsonArray ids = p.getAsJsonArray("stops");
        JsonObject boardStop = stops.get(ids.get(i).getAsString()), alightStop = stops.get(ids.get(j).getAsString());
        JsonObject route = routes.get(str(p, "routeId"));

        JsonObject walkIn = walkLeg(place("Origin", from, null), place(str(boardStop, "name"), latLon(boardStop), boardStop), start, board, walk1);
        JsonObject transit = new JsonObject();
        transit.addProperty("startTime", board);
        transit.addProperty("endTime", alight);
        transit.addProperty("mode", str(route, "mode"));
        transit.addProperty("displayMode", str(route, "mode"));
        transit.addProperty("route", str(route, "shortName"));
        transit.addProperty("routeId", str(route, "id"));
        transit.addProperty("routeShortName", str(route, "shortName"));
        transit.addProperty("routeLongName", str(route, "longName"));
        transit.addProperty("routeColor", str(route, "color"));
        transit.addProperty("agencyName", str(route, "agencyName"));
        transit.addProperty("headsign", str(p, "headsign"));
        transit.addProperty("patternId", str(p, "id"));
        transit.addProperty("tripId", str(p, "id") + ":trip");
        transit.addProperty("cityId", cityId());
        transit.addProperty("transitLeg", true);
        transit.addProperty("realTime", false);
        transit.addProperty("duration", (float) (ride * 60));
        // the walk in ends at the boarding departure, so nobody waits at the stop
        transit.addProperty("waitingTime", 0f);
        transit.add("from", place(str(boardStop, "name"), latLon(boardStop), boardStop));
        transit.add("to", place(str(alightStop, "name"), latLon(alightStop), alightStop));
        JsonArray inter = new JsonArray();
        List<double[]> path = new ArrayList<>();
        path.add(latLon(boardStop));
        double rideDistance = 0;
        for (int k = i + 1; k <= j; k++) {
            JsonObject stop = stops.get(ids.get(k).getAsString());
            double[] prev = path.get(path.size() - 1);
            rideDistance += distance(prev[0], prev[1], dbl(stop, "lat"), dbl(stop, "lon"));
            path.add(latLon(stop));
            if (k < j) {
                JsonObject loc = place(str(stop, "name"), latLon(stop), stop);
                loc.addProperty("stopIndex", k);
                inter.add(loc);
            }
        }
        transit.addProperty("distance", (float) rideDistance);
        transit.add("intermediateStops", inter);
        transit.add("legGeometry", geometry(path));
        JsonObject walkOut = walkLeg(place(str(alightStop, "name"), latLon(alightStop), alightStop), place("Destination", to, null), alight, end, walk2);

        JsonObject it = new JsonObject();
        it.addProperty("id", UUID.randomUUID().toString());
        it.addProperty("fromCityId", cityId());
        it.addProperty("toCityId", cityId());
        it.addProperty("duration", (end - start) / 1000);
        it.addProperty("startTime", start);
        it.addProperty("endTime", end);
        it.addProperty("walkTime", (int) ((walk1Ms + walk2Ms) / 1000));
        it.addProperty("transitTime", ride * 60L);
        it.addProperty("waitingTime", 0L);
        it.addProperty("walkDistance", (float) (walk1 + walk2));
        it.addProperty("transfers", 0);
        it.addProperty("name", str(route, "shortName") + " " + str(p, "headsign"));
        JsonObject cur = network.getAsJsonObject("currency");
        JsonObject total = new JsonObject();
        total.addProperty("cents", p.get("fareCents").getAsInt());
        total.add("currency", cur);
        JsonObject fare = new JsonObject();
        fare.add("total", total);
        JsonObject fareWrapper = new JsonObject();
        fareWrapper.add("fare", fare);
        it.add("fare", fareWrapper);
        JsonArray routeLegs = new JsonArray(), legs = new JsonArray();
        for (JsonObject leg : new JsonObject[]{walkIn, transit, walkOut}) {
            JsonArray group = new JsonArray();
            group.add(leg);
            routeLegs.add(group);
            legs.add(leg);
        }
        it.add("routeLegs", routeLegs);
        it.add("legs", legs);
        JsonArray types = new JsonArray();
        it.add("types", types);
        return it;
    }

    private static JsonObject walkItinerary(double[] from, double[] to, double distance, long time) {
        long walkMs = Math.round(distance / WALK_SPEED) * 1000;
        JsonObject leg = walkLeg(place("Origin", from, null), place("Destination", to, null), time, time + walkMs, distance);
        JsonObject it = new JsonObject();
        it.addProperty("id", UUID.randomUUID().toString());
        it.addProperty("fromCityId", cityId());
        it.addProperty("toCityId", cityId());
        it.addProperty("duration", walkMs / 1000);
        it.addProperty("startTime", time);
        it.addProperty("endTime", time + walkMs);
        it.addProperty("walkTime", (int) (walkMs / 1000));
        it.addProperty("transitTime", 0L);
        it.addProperty("waitingTime", 0L);
        it.addProperty("walkDistance", (float) distance);
        it.addProperty("transfers", 0);
        it.addProperty("name", "Walk");
        JsonArray group = new JsonArray(), routeLegs = new JsonArray(), legs = new JsonArray();
        group.add(leg);
        routeLegs.add(group);
        legs.add(leg);
        it.add("routeLegs", routeLegs);
        it.add("legs", legs);
        it.add("types", new JsonArray());
        return it;
    }

    private static JsonObject walkLeg(JsonObject from, JsonObject to, long start, long end, double distance) {
        JsonObject leg = new JsonObject();
        leg.addProperty("startTime", start);
        leg.addProperty("endTime", end);
        leg.addProperty("mode", "WALK");
        leg.addProperty("transitLeg", false);
        leg.addProperty("distance", (float) distance);
        leg.addProperty("duration", (float) ((end - start) / 1000));
        leg.addProperty("waitingTime", 0f);
        leg.addProperty("cityId", cityId());
        leg.add("from", from);
        leg.add("to", to);
        List<double[]> path = new ArrayList<>();
        path.add(new double[]{from.get("lat").getAsDouble(), from.get("lon").getAsDouble()});
        path.add(new double[]{to.get("lat").getAsDouble(), to.get("lon").getAsDouble()});
        leg.add("legGeometry", geometry(path));
        leg.add("intermediateStops", new JsonArray());
        return leg;
    }

    private static JsonObject savedPlace(JsonObject legPlace) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(legPlace, "name"));
        o.addProperty("desc", str(legPlace, "name"));
        o.addProperty("lat", legPlace.get("lat").getAsDouble());
        o.addProperty("lng", legPlace.get("lon").getAsDouble());
        o.addProperty("cityId", cityId());
        if (legPlace.has("stopId")) o.addProperty("placeId", str(legPlace, "stopId"));
        return o;
    }

    private static JsonObject place(String name, double[] latLon, JsonObject stop) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("lat", latLon[0]);
        o.addProperty("lon", latLon[1]);
        o.addProperty("vertexType", stop == null ? "NORMAL" : "TRANSIT");
        if (stop != null) {
            o.addProperty("stopId", str(stop, "id"));
            o.addProperty("stopCode", str(stop, "code"));
        }
        return o;
    }

    private static JsonObject geometry(List<double[]> path) {
        JsonObject g = new JsonObject();
        g.addProperty("points", encode(path));
        g.addProperty("length", path.size());
        // every point of a path is a stop (or a walk's end), so stop i sits at point i
        JsonArray stopIndeces = new JsonArray();
        for (int i = 0; i < path.size(); i++) stopIndeces.add(i);
        g.add("stopIndeces", stopIndeces);
        return g;
    }

    /** Google's encoded polyline of the points, five decimals. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- preferences ------------------------------------------------------------------------

    private static String user(StandInServer.Request r) {
        String u = r.header("userId");
        return u == null ? "" : u;
    }

    private static Map<String, JsonObject> prefs(String user) {
        return preferences.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
    }

    /** Saves the one preference object the body carries under its type; an id updates it. */
    private static JsonObject save(String user, JsonObject body) {
        String type = str(body, "type");
        JsonObject item = null;
        for (String key : new String[]{"prefPlace", "prefRoute", "lhTopic", "prefArticle", "prefJourney"}) {
            if (body.has(key) && body.get(key).isJsonObject()) item = body.getAsJsonObject(key).deepCopy();
        }
        if (item == null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("message", "nothing to save");
            return o;
        }
        String prefId = body.has("id") && !body.get("id").isJsonNull() ? str(body, "id") : null;
        if (type.equals("LH_TOPIC")) {
            // one saved selection per topic
            for (Map.Entry<String, JsonObject> e : prefs(user).entrySet()) {
                if (str(e.getValue(), "type").equals("LH_TOPIC") && str(e.getValue().getAsJsonObject("item"), "id").equals(str(item, "id"))) prefId = e.getKey();
            }
        }
        if (prefId == null) prefId = UUID.randomUUID().toString();
        item.addProperty("prefId", prefId);
        JsonObject saved = new JsonObject();
        saved.addProperty("type", type);
        saved.add("item", item);
        prefs(user).put(prefId, saved);
        JsonObject data = new JsonObject();
        data.addProperty("prefId", prefId);
        return ok(data);
    }

    private static JsonObject find(String user, String type) {
        JsonArray items = new JsonArray();
        for (JsonObject saved : prefs(user).values()) {
            if (str(saved, "type").equals(type)) items.add(saved.getAsJsonObject("item"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("pcId", type);
        switch (type) {
            case "PT_ROUTES": o.add("routes", items); break;
            case "PT_PLACES": {
                // the home and work slots always come back, as an empty placeholder while unset
                for (String slot : new String[]{"HOME", "WORK"}) {
                    boolean set = false;
                    for (JsonElement p : items) set |= str(p, "category").equals(slot);
                    if (set) continue;
                    JsonObject placeholder = new JsonObject();
                    placeholder.addProperty("category", slot);
                    placeholder.addProperty("name", slot.equals("HOME") ? "Home" : "Work");
                    items.add(placeholder);
                }
                o.add("places", items);
                break;
            }
            case "CHN_ARTICLES": {
                // the app saves an article by its story link's id; the answer carries the link's details
                JsonArray articles = new JsonArray();
                for (JsonElement a : items) articles.add(article(a.getAsJsonObject()));
                o.add("articles", articles);
                break;
            }
            case "PT_JOURNEYS": o.add("journeys", items); break;
            case "LH_TOPIC": {
                JsonArray topics = new JsonArray();
                for (JsonElement t : network.getAsJsonArray("topics")) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("id", str(t, "id"));
                    topic.addProperty("name", str(t, "name"));
                    topic.addProperty("topicId", str(t, "id"));
                    topic.addProperty("selected", false);
                    for (JsonElement s : items) {
                        if (str(s, "id").equals(str(t, "id"))) {
                            topic.addProperty("prefId", str(s, "prefId"));
                            topic.add("selected", s.getAsJsonObject().get("selected"));
                        }
                    }
                    topics.add(topic);
                }
                o.add("lhTopics", topics);
                break;
            }
            default: o.add("items", items);
        }
        return o;
    }

    /**
     * The preference groups (all, or the one botId names) with a link to each kind of preference
     * the user holds saved, named as the seed's categories name them.
     */
    private static JsonObject savedPreferenceLinks(String user, String botId) {
        JsonObject categories = network.getAsJsonObject("categories");
        JsonArray groups = new JsonArray();
        for (JsonElement group : categories.getAsJsonArray("categories")) {
            if (!botId.isEmpty() && !botId.equals(str(group, "id"))) continue;
            JsonArray links = new JsonArray();
            for (JsonElement category : group.getAsJsonObject().getAsJsonArray("subCategories")) {
                boolean held = false;
                for (JsonObject saved : prefs(user).values()) held |= str(saved, "type").equals(str(category, "type"));
                if (!held) continue;
                JsonObject link = new JsonObject();
                link.addProperty("name", str(category, "name"));
                link.addProperty("deeplinkURL", str(network.get("preferenceLinks"), str(category, "type")));
                links.add(link);
            }
            if (links.size() == 0) continue;
            JsonObject bot = new JsonObject();
            bot.addProperty("botId", str(group, "id"));
            bot.addProperty("botName", str(group, "name"));
            bot.add("preferences", links);
            groups.add(bot);
        }
        JsonObject o = new JsonObject();
        o.addProperty("desc", str(categories, "desc"));
        o.add("botPreferences", groups);
        return o;
    }

    /** A saved article filled in from the story link whose id it names. */
    private static JsonObject article(JsonObject saved) {
        JsonObject out = saved.deepCopy();
        for (Map.Entry<String, JsonElement> message : stories.entrySet()) {
            for (JsonElement link : message.getValue().getAsJsonArray()) {
                if (!str(link, "id").equals(str(saved, "articleId"))) continue;
                JsonObject l = link.getAsJsonObject();
                out.addProperty("title", str(l, "text"));
                out.addProperty("url", str(l, "url"));
                out.addProperty("shareUrl", l.has("shareUrl") ? str(l, "shareUrl") : str(l, "url"));
                out.addProperty("siteName", str(l, "siteName"));
                out.add("pubDate", l.get("pubDate"));
                if (l.has("thumbnail")) out.add("thumbnail", l.get("thumbnail"));
            }
        }
        return out;
    }

    private static JsonObject activeTrip(String user) {
        JsonObject trip = tunedIn.get(user);
        JsonObject o = new JsonObject();
        if (trip == null) {
            o.addProperty("statusCode", 404);
            o.addProperty("message", "no active trip");
            o.add("data", JsonNull.INSTANCE);
            return o;
        }
        JsonObject info = trip.has("tripInfo") ? trip.getAsJsonObject("tripInfo") : new JsonObject();
        long start = info.has("tripStartTime") ? info.get("tripStartTime").getAsLong() : System.currentTimeMillis();
        long end = info.has("tripEndTime") ? info.get("tripEndTime").getAsLong() : start;
        long now = System.currentTimeMillis();
        int progress = end <= start ? 100 : (int) Math.max(0, Math.min(100, (now - start) * 100 / (end - start)));
        JsonObject data = new JsonObject();
        String dest = info.has("dest") ? str(info.get("dest"), "name") : "";
        data.addProperty("tripStatus", progress >= 100 ? "ARRIVED" : "ON_TRIP");
        data.addProperty("titleFront", "On the way to");
        data.addProperty("titleBack", dest);
        data.addProperty("stopName", dest);
        data.add("vehicleIcon", JsonNull.INSTANCE);
        data.addProperty("vehicleNumber", "");
        data.addProperty("vehicleModel", "");
        data.addProperty("progress", progress);
        o.addProperty("statusCode", 200);
        o.addProperty("message", "");
        o.add("data", data);
        return o;
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JsonObject city() {
        JsonObject c = network.getAsJsonObject("city").deepCopy();
        c.add("modes", network.get("modes"));
        // the map bounds are the corners of the box around the city's stops
        double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
        for (JsonObject s : stops.values()) {
            minLat = Math.min(minLat, dbl(s, "lat"));
            maxLat = Math.max(maxLat, dbl(s, "lat"));
            minLon = Math.min(minLon, dbl(s, "lon"));
            maxLon = Math.max(maxLon, dbl(s, "lon"));
        }
        JsonObject bounds = new JsonObject();
        bounds.add("southwest", latLngJson(minLat, minLon));
        bounds.add("northeast", latLngJson(maxLat, maxLon));
        c.add("bounds", bounds);
        return c;
    }

    private static JsonObject latLngJson(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", lat);
        o.addProperty("longitude", lon);
        return o;
    }

    private static int cityId() {
        return network.getAsJsonObject("city").get("id").getAsInt();
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.addProperty("data", data.toString());
        return o;
    }

    private static double[] latLon(String place) {
        String[] parts = place.substring(place.lastIndexOf(':') + 1).split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double[] latLon(JsonObject stop) {
        return new double[]{dbl(stop, "lat"), dbl(stop, "lon")};
    }

    private static double d(StandInServer.Request r, String name) {
        String v = r.query.get(name);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static double dbl(JsonObject o, String name) {
        return o.get(name).getAsDouble();
    }

    private static String str(JsonElement o, String name) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
