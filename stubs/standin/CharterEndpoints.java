/*
 * Stand-in for the KumCharter server (host "charter.example"): the stops of a charter zone, the
 * vehicles of the zone with their price for a trip, and the price of one vehicle for a trip. The
 * zone, its stops and its vehicles' fares come from stubs/seed/charter-zone.json; a price is
 * computed from the stops' distance (great circle, km), the vehicle's base fare and rate per km,
 * doubled for a return trip, plus a night surcharge for departures between 23:00 and 06:00
 * (Malaysia time) and the zone's service tax. Every price request is kept (priceRequests()).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CharterEndpoints {

    static final String BASE = "/charter.example/api/v7/Charter";
    private static final List<JsonObject> PRICE_REQUESTS = new CopyOnWriteArrayList<>();

    /** The bodies of the price and vehicles-with-price requests received, oldest first. */
    public static List<JsonObject> priceRequests() {
        return PRICE_REQUESTS;
    }

    public static void register(StandInServer s) {
        s.route("GET", BASE + "/{zone}/StopLocations", req -> {
            JsonObject zone = zone(req.params.get("zone"));
            if (zone == null) return StandInServer.Response.json(result(null, 404, "Zone not found"));
            return StandInServer.Response.json(result(zone.getAsJsonArray("StopLocations"), 200, "Success"));
        });
        s.route("POST", BASE + "/VehiclesWithPrice", req -> {
            JsonObject body = req.json().getAsJsonObject();
            PRICE_REQUESTS.add(body);
            JsonObject zone = zone(str(body, "ZoneUuid"));
            if (zone == null) return StandInServer.Response.json(result(null, 404, "Zone not found"));
            JsonArray results = new JsonArray();
            for (JsonElement v : zone.getAsJsonArray("Vehicles")) {
                JsonObject vehicle = v.getAsJsonObject();
                JsonObject price = price(zone, vehicle, body);
                if (price == null) return StandInServer.Response.json(result(null, 400, "Unknown stop"));
                JsonObject r = new JsonObject();
                for (String k : new String[]{"VehicleTypeId", "Name", "Description", "FareVehicleId", "FareVehicleType", "FarePaxNo"}) {
                    r.add(k, vehicle.get(k));
                }
                r.addProperty("Currency", zone.get("ZoneCurrency").getAsString());
                r.addProperty("CompanyName", str(body, "CompanyName"));
                r.add("Price", price);
                results.add(r);
            }
            return StandInServer.Response.json(result(results, 200, "Success"));
        });
        s.route("POST", BASE + "/Price", req -> {
            JsonObject body = req.json().getAsJsonObject();
            PRICE_REQUESTS.add(body);
            JsonObject zone = zone(str(body, "ZoneUuid"));
            if (zone == null) return StandInServer.Response.json(result(null, 404, "Zone not found"));
            JsonObject vehicle = null;
            int type = body.has("VehicleType") ? body.get("VehicleType").getAsInt() : 0;
            for (JsonElement v : zone.getAsJsonArray("Vehicles")) {
                if (v.getAsJsonObject().get("VehicleTypeId").getAsInt() == type) vehicle = v.getAsJsonObject();
            }
            if (vehicle == null) return StandInServer.Response.json(result(null, 400, "Unknown vehicle type " + type));
            JsonObject price = price(zone, vehicle, body);
            if (price == null) return StandInServer.Response.json(result(null, 400, "Unknown stop"));
            JsonObject from = stop(zone, str(body, "PickUpStopUuid"));
            JsonObject to = stop(zone, str(body, "DropOffStopUuid"));
            JsonObject r = new JsonObject();
            r.addProperty("BreakdownType", "Charter");
            r.addProperty("BreakdownService", "KumCharter");
            r.add("ZoneId", zone.get("ZoneId"));
            r.add("ZoneUuid", zone.get("ZoneUuid"));
            r.add("ZoneName", zone.get("ZoneName"));
            r.add("DeliveryZoneId", zone.get("DeliveryZoneId"));
            r.add("Currency", zone.get("ZoneCurrency"));
            r.add("PickUpLocationId", from.get("StopId"));
            r.add("PickUpLocationUuid", from.get("StopUuId"));
            r.add("PickUpLocation", from.get("StopName"));
            r.add("PickUpLocationLat", from.get("StopLatitude"));
            r.add("PickUpLocationLng", from.get("StopLongitude"));
            r.add("DropOffLocationId", to.get("StopId"));
            r.add("DropOffLocationUuid", to.get("StopUuId"));
            r.add("DropOffLocation", to.get("StopName"));
            r.add("DropOffLocationLat", to.get("StopLatitude"));
            r.add("DropOffLocationLng", to.get("StopLongitude"));
            r.addProperty("DepartureTimestamp", Instant.ofEpochMilli(num(body, "DepartureTimestamp")).toString());
            boolean returnTrip = body.has("ReturnTrip") && body.get("ReturnTrip").getAsBoolean();
            r.addProperty("ReturnTrip", returnTrip);
            if (returnTrip && body.has("ReturnTimestamp") && !body.get("ReturnTimestamp").isJsonNull()) {
                r.addProperty("ReturnTimestamp", Instant.ofEpochMilli(num(body, "ReturnTimestamp")).toString());
            }
            r.addProperty("PaymentType", "MPP");
            r.add("PackageSize", vehicle.get("FarePaxNo"));
            r.add("VehicleType", vehicle.get("FareVehicleType"));
            r.add("VehicleDisplayType", vehicle.get("Name"));
            r.addProperty("CompanyName", str(body, "CompanyName"));
            r.add("Price", price);
            r.add("SendOrderNotification", zone.get("SendOrderNotification"));
            r.add("TelegramChannelId", zone.get("TelegramChannelId"));
            r.add("WhatsappGroupId", zone.get("WhatsappGroupId"));
            JsonArray results = new JsonArray();
            results.add(r);
            return StandInServer.Response.json(result(results, 200, "Success"));
        });
    }

    private static JsonObject zone(String uuid) throws java.io.IOException {
        JsonObject zone = JsonParser.parseString(StandInServer.seed("charter-zone.json")).getAsJsonObject();
        return zone.get("ZoneUuid").getAsString().equals(uuid) ? zone : null;
    }

    private static JsonObject stop(JsonObject zone, String uuid) {
        for (JsonElement e : zone.getAsJsonArray("StopLocations")) {
            if (e.getAsJsonObject().get("StopUuId").getAsString().equals(uuid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The price of a vehicle for the trip in the request, or null when a stop is unknown. */
    static JsonObject price(JsonObject zone, JsonObject vehicle, JsonObject body) {
        JsonObject from = stop(zone, str(body, "PickUpStopUuid"));
        JsonObject to = stop(zone, str(body, "DropOffStopUuid"));
        if (from == null || to == null) return null;
        double km = distanceKm(from, to);
        boolean returnTrip = body.has("ReturnTrip") && body.get("ReturnTrip").getAsBoolean();
        double fare = vehicle.get("BaseFare").getAsDouble() + vehicle.get("PerKm").getAsDouble() * km;
        if (returnTrip) fare *= 2;
        fare = round(fare);
        JsonArray surcharges = new JsonArray();
        double surcharge = 0;
        int hour = Instant.ofEpochMilli(num(body, "DepartureTimestamp")).atZone(ZoneId.of("Asia/Kuala_Lumpur")).getHour();
        if (hour >= 23 || hour < 6) {
            JsonObject night = zone.getAsJsonObject("NightSurcharge").deepCopy();
            surcharge = night.get("SurchargeAmount").getAsDouble();
            surcharges.add(night);
        }
        double taxPercent = zone.get("ServiceTaxPercent").getAsDouble();
        double tax = round((fare + surcharge) * taxPercent / 100);
        JsonObject p = new JsonObject();
        p.addProperty("Price", fare);
        p.add("Discounts", new JsonArray());
        p.add("Surcharges", surcharges);
        p.addProperty("SurchargeAmount", surcharge);
        p.addProperty("ServiceTax", tax);
        p.addProperty("ServiceTaxPercent", taxPercent);
        p.addProperty("NetPrice", round(fare + surcharge + tax));
        p.addProperty("InclusiveGST", false);
        p.addProperty("Distance", round(km));
        p.addProperty("Duration", (int) Math.round(km / 50.0 * 60));
        p.addProperty("DiscountAmount", 0.0);
        return p;
    }

    private static double distanceKm(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("StopLatitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("StopLatitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("StopLongitude").getAsDouble() - a.get("StopLongitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0L;
    }

    private static JsonObject result(JsonArray results, int code, String desc) {
        JsonObject o = new JsonObject();
        if (results != null) o.add("results", results);
        o.addProperty("statusCode", code);
        o.addProperty("statusDesc", desc);
        return o;
    }
}
